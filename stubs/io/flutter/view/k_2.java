// Stand-in for the accessibility bridge's string attribute: start a, end b, type c (SPELLOUT or LOCALE).
package io.flutter.view;

public class k_2 {
    public int a;
    public int b;
    public String c;
}
