// Stand-in: obfuscated name for libGDX ParticleEffect; is a com.badlogic.gdx.graphics.g2d.ParticleEffect.
package l.b.a.w.s;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class f extends ParticleEffect {
    public void k(FileHandle effect, FileHandle imagesDir) { load(effect, imagesDir); }
    public void M() { reset(); }
    public void N(boolean resetScaling) { reset(resetScaling); }
    public void O(float scale) { scaleEffect(scale); }
}
