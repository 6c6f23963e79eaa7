package app.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import l.b.a.a0.a.e;
import l.b.a.w.s.f;
import l.b.a.w.s.n_2;

/**
 * Runs a particle effect at the actor's position.
 */
public class ParticleEffectActor extends e {

    private final f effect;

    public ParticleEffectActor (f effect) {
        this.effect = effect;
        effect.start();
    }

    public f getEffect () {
        return effect;
    }

    /**
     * Gives the emitter at index the region as its particle image.
     */
    public void E0 (n_2 region, int index) {
        effect.getEmitters().get(index).setSprites(com.badlogic.gdx.utils.Array.with(new Sprite(region)));
    }

    @Override
    public void j (float delta) {
        super.j(delta);
        effect.setPosition(K(), M());
        effect.update(delta);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
