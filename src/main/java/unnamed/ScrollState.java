/*
 * Holds two groups of ints, one filled by each constructor; ItemListScreen uses x as a marquee
 * offset and y as its step direction.
 */
package unnamed;

public final class ScrollState
{
    public int x;
    public int y;

    public int width;
    public int height;

    public int extraA;
    public int extraB;

    public ScrollState(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public ScrollState(int width, int height, int extraA, int extraB)
    {
        this.width = width;
        this.height = height;
        this.extraA = extraA;
        this.extraB = extraB;
    }
}
