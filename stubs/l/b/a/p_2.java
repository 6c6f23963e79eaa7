// Stand-in: obfuscated name for libGDX Preferences; wraps a com.badlogic.gdx.Preferences.
package l.b.a;

import com.badlogic.gdx.Preferences;

public class p_2 {
    private final Preferences p;

    public p_2(Preferences p) { this.p = p; }
    public boolean contains(String k) { return p.contains(k); }
    public void remove(String k) { p.remove(k); }
    public void flush() { p.flush(); }
    public void putString(String k, String v) { p.putString(k, v); }
    public int d(String k, int def) { return p.getInteger(k, def); }
    public boolean f(String k) { return p.getBoolean(k); }
    public void g(String k, int v) { p.putInteger(k, v); }
    public String i(String k) { return p.getString(k); }
    public void j(String k, boolean v) { p.putBoolean(k, v); }
    public int k(String k) { return p.getInteger(k); }
}
