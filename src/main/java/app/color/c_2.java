package app.color;

// Inset sizes in pixels: a left, b_2 top, c right, d bottom.
public final class c_2 {
    public final int a;
    public final int b_2;
    public final int c;
    public final int d;

    public c_2(int a, int b_2, int c, int d) {
        this.a = a;
        this.b_2 = b_2;
        this.c = c;
        this.d = d;
    }
}
