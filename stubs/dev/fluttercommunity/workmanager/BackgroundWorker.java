// Stand-in for the work manager plugin's worker: running it needs the app's UI engine, which is not rebuilt here.
package dev.fluttercommunity.workmanager;

public final class BackgroundWorker {
}
