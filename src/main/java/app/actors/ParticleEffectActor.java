/*
 * Wraps a particle effect in a scene2d group so the stage drives it. The constructor starts the
 * effect, act moves it to the actor's position and advances it each frame, and draw renders it
 * with the stage's batch.
 */
package app.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Runs a particle effect at the actor's position.
 */
public class ParticleEffectActor extends Group {

    private final ParticleEffect effect;

    public ParticleEffectActor (ParticleEffect effect) {
        this.effect = effect;
        effect.start();
    }

    public ParticleEffect getEffect () {
        return effect;
    }

    /**
     * Gives the emitter at index the region as its particle image.
     */
    public void setEmitterSprite (TextureRegion region, int index) {
        // index must name an existing emitter of the effect; the emitter then uses this one region
        // for every particle.
        effect.getEmitters().get(index).setSprites(Array.with(new Sprite(region)));
    }

    @Override
    public void act (float delta) {
        super.act(delta);
        // Moving the effect before updating it makes particles emitted this frame start from the
        // actor's current position.
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
