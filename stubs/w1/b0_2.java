// Stand-in for the HTTP library's request: E() gives its URL.
package w1;

public final class b0_2 {
    private final String url;

    public b0_2(String url) {
        this.url = url;
    }

    public String E() {
        return url;
    }
}
