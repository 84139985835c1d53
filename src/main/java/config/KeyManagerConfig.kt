/*
 * A marker interface with no members.
 */
package config

interface KeyManagerConfig
