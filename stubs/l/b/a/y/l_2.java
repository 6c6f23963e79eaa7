// Stand-in: obfuscated name for libGDX Vector2; plain x (d) and y (e), converted by Actor B0 via com.badlogic.gdx.math.Vector2.
package l.b.a.y;

public class l_2 {
    public float d, e;

    public l_2(float x, float y) { d = x; e = y; }
}
