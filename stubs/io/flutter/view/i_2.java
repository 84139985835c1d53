// Stand-in for the accessibility bridge's locale attribute: the locale tag d.
package io.flutter.view;

public class i_2 extends k_2 {
    public String d;
}
