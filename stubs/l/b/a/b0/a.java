// Stand-in: obfuscated name for libGDX Array; is a com.badlogic.gdx.utils.Array whose field b mirrors size.
package l.b.a.b0;

import com.badlogic.gdx.utils.Array;

public class a<T> extends Array<T> {
    public int b;

    public a() {}
    public a(Array<? extends T> src) { super(src); b = size; }

    public void e(T v) { add(v); }
    public void f(Array<? extends T> src) { addAll(src); }
    public boolean q(T v, boolean identity) { return contains(v, identity); }
    public int s(T v, boolean identity) { return indexOf(v, identity); }
    public T v() { return random(); }
    public boolean w(Array<? extends T> src, boolean identity) { return removeAll(src, identity); }
    public T x(int i) { return removeIndex(i); }
    public boolean z(T v, boolean identity) { return removeValue(v, identity); }
    public void B(int i, T v) { set(i, v); }
    public void F() { shuffle(); }
    public void H(int i, int j) { swap(i, j); }
    @Override public T peek() { return size == 0 ? null : super.peek(); }

    // Every real method that changes size (the others go through these) resyncs b.
    @Override public void add(T v) { super.add(v); b = size; }
    @Override public void add(T v1, T v2) { super.add(v1, v2); b = size; }
    @Override public void add(T v1, T v2, T v3) { super.add(v1, v2, v3); b = size; }
    @Override public void add(T v1, T v2, T v3, T v4) { super.add(v1, v2, v3, v4); b = size; }
    @Override public void addAll(T[] src, int start, int count) { super.addAll(src, start, count); b = size; }
    @Override public void insert(int i, T v) { super.insert(i, v); b = size; }
    @Override public void insertRange(int i, int count) { super.insertRange(i, count); b = size; }
    @Override public T removeIndex(int i) { T v = super.removeIndex(i); b = size; return v; }
    @Override public void removeRange(int start, int end) { super.removeRange(start, end); b = size; }
    @Override public T pop() { T v = super.pop(); b = size; return v; }
    @Override public void clear() { super.clear(); b = 0; }
    @Override public void truncate(int n) { super.truncate(n); b = size; }
    @Override public T[] setSize(int n) { T[] r = super.setSize(n); b = size; return r; }
}
