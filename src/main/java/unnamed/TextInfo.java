/*
 * Plain holder of three strings: a title, a detail and extra text.
 */
package unnamed;

public final class TextInfo {
    public String title;
    public String detail;
    public String extra;
}
