/*
 * Simulates a particle system and draws it as textured quads with one colour per particle. Each
 * update call takes a timestamp in milliseconds and emits new particles according to emitRate,
 * reusing pooled ones where possible and randomizing them in initParticle. It then ages every live
 * particle, returns expired ones to the pool, moves the rest and interpolates their size factor
 * and colour. Finally it rewrites the inherited vertex, texture coordinate and colour arrays that
 * draw passes to drawVertices, so update must run before draw for a frame to show current
 * positions. Live and pooled particles form two singly linked lists threaded through
 * Particle.next.
 */
package graphics.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.effects.EffectScene.BaseEffect;

public final class ParticleEmitter extends BaseEffect {
    /**
     * Newly emitted particles are pushed at the head, so this list runs from newest to oldest.
     */
    public Particle activeHead = null;
    public Particle freeHead = null;
    public int aliveCount = 0;
    /**
     * Size of the pool, which update caps at 50.
     */
    public int freeCount = 0;
    /**
     * Lifetimes are in seconds, because ages advance by elapsed milliseconds divided by 1000; each
     * particle gets minLifetime plus a random share of lifetimeRange.
     */
    public float minLifetime = 5.0f;
    public float lifetimeRange;
    public boolean infinite;
    /**
     * Emission window in seconds, compared against the timestamp after multiplying by 1000; it is
     * ignored when infinite is set.
     */
    public float duration;
    public int emitRate;
    public int maxCount = 1000;
    public long lastEmitTime;
    public long lastUpdateTime;
    /**
     * With 0, each particle moves along a random angle from the emitter. With 1, all particles
     * move along the fixed direction from a random point in a rangeX by rangeY box. With 2, update
     * interpolates between the start point and the origin offset instead of moving along a
     * direction.
     */
    public int emitShape = 0;
    public final float spreadAngle = 360.0f;
    /**
     * Largest distance from the emitter at which a particle starts in shape 0; this is a distance,
     * not a speed.
     */
    public final float speedRange = 50.0f;
    public float rangeX = 100.0f;
    public float rangeY = 100.0f;
    public float speedFactor = 50.0f;
    public float fixedDirX = 0.0f;
    public float fixedDirY = -1.0f;
    public boolean interpolateLinear;
    /**
     * With 1, the emitter's x and y are baked into each particle at birth, so moving the emitter
     * leaves earlier particles in place. With 0, particles stay relative and the whole layer is
     * moved and rotated through the canvas.
     */
    public int positionMode = 1;

    // Ranges for particle properties
    public ValueRange sizeRange;
    public ValueRange alphaRange;
    public ColorRange startColorRange;
    public ColorRange endColorRange;
    /**
     * Its draw becomes each particle's endAlpha.
     */
    public ValueRange spinRange;

    // 默认参数
    public final float defaultScale = 1.0f;
    /**
     * When set, the scale is min(1, 0.5 + random), which lies between 0.5 and 1 and equals 1 half
     * of the time.
     */
    public boolean randomScale = false;
    /**
     * Fraction of each lifetime spent fading in; the rest is spent fading out.
     */
    public final float fadeRatio = 0.33333f;

    /** Offset of the whole particle layer, set per frame by the panel scan to sway the particles. */
    public float swingX;
    public float swingY;

    /**
     * Settings the panel and keyboard scan effects give in their own terms (emit point, speed spread,
     * deceleration, angle, fade window, trail, scale and range limits); update() does not read them.
     */
    public float emitPositionY;
    public boolean randomPosition;
    public float speedVariance;
    public float deceleration;
    public ValueRange angleRange;
    public boolean angleEnabled;
    public float fadeStart;
    public float fadeEnd;
    public boolean trailEnabled;
    public float particleSize;
    public float minScale;
    public float maxScale;
    public int layerCount;
    public ValueRange xRange;
    public ValueRange yRange;
    public boolean fadeIn;

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The translation and rotation below are undone by restore, so they do not leak into later
        // drawing on the same canvas.
        canvas.save();
        if (swingX != 0 || swingY != 0) {
            canvas.translate(swingX, swingY);
        }
        // Any positionMode other than 0 or 1 draws nothing.
        if (positionMode == 0) {
            // Apply the emitter's rotation and offset through the canvas
            if (this.rotation != 0) {
                // The rotation pivots on the centre of the emitter's bounds.
                canvas.rotate(this.rotation, this.x + this.width / 2f, this.y + this.height / 2f);
            }
            if (this.x != 0 || this.y != 0) {
                canvas.translate(this.x, this.y);
            }
            drawParticles(canvas);
        } else if (positionMode == 1) {
            drawParticles(canvas);
        }
        canvas.restore();
    }

    /**
     * Resets a pooled particle, or creates one, and randomizes it from the emitter's settings.
     * Fields whose range is null (size, start alpha, end alpha, colours) are left untouched, so a
     * reused particle keeps the values from its previous life.
     */
    public final Particle initParticle(Particle particle) {
        if (particle == null) {
            particle = new Particle();
        }
        particle.age = 0;
        particle.startX = 0;
        particle.startY = 0;
        particle.originOffsetX = 0;
        particle.originOffsetY = 0;
        particle.lifetime = minLifetime + (float) Math.random() * lifetimeRange;
        particle.scale = randomScale ? Math.min(1, 0.5f + (float) Math.random()) : defaultScale;
        particle.fadeRatio = fadeRatio;
        if (sizeRange != null) {
            particle.halfWidth = sizeRange.min + (float) Math.random() * sizeRange.span;
            particle.halfHeight = particle.halfWidth;
        }
        if (alphaRange != null) {
            particle.startAlpha = alphaRange.min + (float) Math.random() * alphaRange.span;
        }
        if (spinRange != null) {
            particle.endAlpha = spinRange.min + (float) Math.random() * spinRange.span;
        }
        if (emitShape == 0) {
            float direction = 0;
            // In positionMode 0 the canvas applies the rotation in draw, so it is added here only
            // in mode 1.
            if (positionMode == 1) {
                direction += this.rotation;
            }
            direction += (float) Math.random() * spreadAngle;
            particle.dirX = (float) Math.cos(Math.toRadians(direction));
            particle.dirY = (float) Math.sin(Math.toRadians(direction));
            // The particle starts up to speedRange units out along its own direction; for a
            // direction of 90° and a random draw of 0.4, it starts 20 units along y.
            float startDistance = speedRange * (float) Math.random();
            particle.startX = particle.dirX * startDistance;
            particle.startY = particle.dirY * startDistance;
            particle.speed = speedFactor;
        } else if (emitShape == 1) {
            particle.dirX = fixedDirX;
            particle.dirY = fixedDirY;
            // Uniform over a box centred on the emitter; a draw of 0.75 with rangeX 100 gives
            // startX 25.
            particle.startX = ((float) Math.random() - 0.5f) * rangeX;
            particle.startY = ((float) Math.random() - 0.5f) * rangeY;
            particle.speed = speedFactor;
        }

        // Start point and origin offset are both shifted by the emitter position, turning them
        // into absolute coordinates.
        if (positionMode == 1) {
            particle.startX += this.x;
            particle.startY += this.y;
            particle.originOffsetX += this.x;
            particle.originOffsetY += this.y;
        }

        if (startColorRange != null) {
            particle.startColor = startColorRange.randomColor();
        }
        if (endColorRange != null) {
            particle.endColor = endColorRange.randomColor();
        }
        return particle;
    }

    public final void drawParticles(Canvas canvas) {
        // With no live particles nothing is drawn, even if the arrays still hold data from earlier
        // frames.
        if (aliveCount > 0) {
            // The vertex count is a count of floats, 12 per particle (six x,y vertices forming two
            // triangles). An index count of 0 means the index array is not used.
            canvas.drawVertices(this.vertexMode, aliveCount * 12, verts, 0, texCoords, 0, colors, 0, indices, 0, 0, paint);
        }
    }

    /**
     * Each call replaces the range object; alpha has no span, so every particle gets exactly a as
     * its end alpha component.
     */
    public final void setEndColorRange(float r, float g, float b, float a, float spanR, float spanG, float spanB) {
        endColorRange = new ColorRange();
        endColorRange.startR = r;
        endColorRange.startG = g;
        endColorRange.startB = b;
        endColorRange.startA = a;
        endColorRange.spanR = spanR;
        endColorRange.spanG = spanG;
        endColorRange.spanB = spanB;
    }

    public final void setStartColorRange(float r, float g, float b, float a, float spanR, float spanG, float spanB) {
        startColorRange = new ColorRange();
        startColorRange.startR = r;
        startColorRange.startG = g;
        startColorRange.startB = b;
        startColorRange.startA = a;
        startColorRange.spanR = spanR;
        startColorRange.spanG = spanG;
        startColorRange.spanB = spanB;
    }

    public final void update(long timeMillis) {
        // Timestamps that do not move forward are ignored, including a first call at 0, since
        // lastUpdateTime starts at 0.
        if (timeMillis <= lastUpdateTime) return;
        if (timeMillis < 1000 * duration || infinite) {
            if (aliveCount < maxCount) {
                // 生成逻辑
                int emitCount = (int) (emitRate * ((timeMillis - lastEmitTime) / 1000F));
                // Keeps the live count from exceeding maxCount.
                if (emitCount + aliveCount > maxCount) {
                    emitCount = maxCount - aliveCount;
                }
                if (emitCount > 0) {
                    lastEmitTime = timeMillis;
                    for (int i = 0; i < emitCount; i++) {
                        aliveCount++;
                        Particle p;
                        // A pooled particle is reused before a new one is allocated.
                        if (freeHead != null) {
                            freeCount--;
                            p = freeHead;
                            freeHead = freeHead.next;
                            p = initParticle(p);
                            p.next = null;
                        } else {
                            p = initParticle(null);
                        }

                        if (activeHead != null) {
                            p.next = activeHead;
                        }
                        activeHead = p;
                    }
                }
            }
        }
        if (aliveCount > 0) {
            float deltaTime = (timeMillis - lastUpdateTime) / 1000F;
            Particle prev = null;
            Particle current = activeHead;
            while (current != null) {
                // A zero or negative lifetime removes the particle in the same pass, before it is
                // ever moved.
                if (current.lifetime <= 0 || current.age >= current.lifetime) {
                    // Particle has expired, remove it
                    aliveCount--;
                    // Unlinking leaves prev unchanged, so the next particle is checked against the
                    // same predecessor.
                    if (prev != null) {
                        prev.next = current.next;
                    } else {
                        activeHead = current.next;
                    }
                    Particle next = current.next;
                    // Once 50 particles are pooled, further expired ones are simply dropped.
                    if (freeCount < 50) {
                        freeCount++;
                        current.next = freeHead != null ? freeHead : null;
                        freeHead = current;
                    }
                    current = next;
                    continue;
                }
                // Update particle position
                current.age += deltaTime;
                // progress runs from 0 at birth to 1 at the end of life, clamped so a long frame
                // cannot overshoot.
                float progress = Math.min(current.age / current.lifetime, 1);
                if (emitShape == 2) {
                    // In linear mode, originOffset is treated as a displacement added in
                    // proportion to progress; otherwise the position moves from the start point to
                    // originOffset itself.
                    if (interpolateLinear) {
                        current.posX = current.startX + current.originOffsetX * progress;
                    } else {
                        current.posX = current.startX + (current.originOffsetX - current.startX) * progress;
                    }
                } else {
                    // Straight-line motion at speed units per second: direction (0, −1), speed 50
                    // and age 2 s put the particle 100 units above its start.
                    current.posX = current.startX + current.dirX * current.speed * current.age;
                }
                if (emitShape == 2) {
                    if (interpolateLinear) {
                        current.posY = current.startY + current.originOffsetY * progress;
                    } else {
                        current.posY = current.startY + (current.originOffsetY - current.startY) * progress;
                    }
                } else {
                    current.posY = current.startY + current.dirY * current.speed * current.age;
                }
                // alpha runs from startAlpha to endAlpha and is later used to scale the quad's
                // half size, not its colour.
                current.alpha = current.startAlpha + (current.endAlpha - current.startAlpha) * progress;
                if (current.startColor != null && current.endColor != null) {
                    if (current.color == null) {
                        current.color = new float[4];
                    }
                    float alpha = 1;
                    // Triangular fade: with fadeRatio 1/3, progress 0.1 gives 0.3, progress 1/3
                    // gives 1, and progress 0.5 gives 0.5/0.667 = 0.75, reaching 0 at the end of
                    // life. A ratio of 0 or 1 disables the fade.
                    if (current.fadeRatio != 0f && current.fadeRatio != 1f) {
                        if (progress <= current.fadeRatio) {
                            alpha = progress / current.fadeRatio;
                        } else {
                            alpha = (1 - progress) / (1 - current.fadeRatio);
                        }
                    }

                    current.color[0] = current.startColor[0] + (current.endColor[0] - current.startColor[0]) * progress;
                    current.color[1] = current.startColor[1] + (current.endColor[1] - current.startColor[1]) * progress;
                    current.color[2] = current.startColor[2] + (current.endColor[2] - current.startColor[2]) * progress;
                    // The alpha component also carries the fade factor and the particle's scale.
                    current.color[3] = (current.startColor[3] + (current.endColor[3] - current.startColor[3]) * progress) * alpha * current.scale;
                }
                prev = current;
                current = current.next;
            }

            if (aliveCount > 0) {
                // Capacity grows in steps of 50 particles at 12 floats each, so 73 live particles
                // get room for 100, that is 1200 floats; the arrays never shrink.
                if (verts == null || verts.length < aliveCount * 12) {
                    int newSize = (int) (Math.ceil(aliveCount * 1.0f / 50) * 50);
                    int vertexSize = newSize * 12;
                    // 定点属性数据
                    verts = new float[vertexSize];
                    texCoords = new float[vertexSize];
                }
                // One colour int per vertex, which is half the float count; colours are allocated
                // only when a start colour range is set.
                if (startColorRange != null && (colors == null || colors.length < verts.length / 2)) {
                    // 面片顶点颜色
                    colors = new int[verts.length / 2];
                }

                Particle p = activeHead;
                int index = 0;
                // Update vertex data
                while (p != null) {
                    // The quad is sized by the interpolated alpha, so an endAlpha of 0 shrinks it
                    // to a point by the end of life.
                    float halfW = p.halfWidth * p.alpha;
                    float halfH = p.halfHeight * p.alpha;
                    if (verts != null && verts.length >= index * 12) {
                        // Six vertices per particle; the first triangle is top left, bottom left,
                        // bottom right.
                        verts[index * 12] = p.posX - halfW; // top left
                        verts[index * 12 + 1] = p.posY - halfH;
                        verts[index * 12 + 2] = verts[index * 12]; // bottom left
                        verts[index * 12 + 3] = p.posY + halfH;
                        verts[index * 12 + 4] = p.posX + halfW; // bottom right
                        verts[index * 12 + 5] = verts[index * 12 + 3];

                        // 图片坐标系从左上开始
                        texCoords[index * 12] = 0; // top left
                        texCoords[index * 12 + 1] = 0;
                        texCoords[index * 12 + 2] = 0; // bottom left
                        texCoords[index * 12 + 3] = 1;
                        texCoords[index * 12 + 4] = 1; // bottom right
                        texCoords[index * 12 + 5] = 1;

                        // The second triangle is top left, bottom right, top right, which closes
                        // the quad.
                        verts[index * 12 + 6] = verts[index * 12]; // top left
                        verts[index * 12 + 7] = verts[index * 12 + 1];
                        verts[index * 12 + 8] = verts[index * 12 + 4]; // bottom right
                        verts[index * 12 + 9] = verts[index * 12 + 3];
                        verts[index * 12 + 10] = verts[index * 12 + 4]; // top right
                        verts[index * 12 + 11] = verts[index * 12 + 1];

                        texCoords[index * 12 + 6] = 0; // top left
                        texCoords[index * 12 + 7] = 0;
                        texCoords[index * 12 + 8] = 1; // bottom right
                        texCoords[index * 12 + 9] = 1;
                        texCoords[index * 12 + 10] = 1; // top right
                        texCoords[index * 12 + 11] = 0;

                        if (p.color != null) {
                            // Same color for all six vertices of this particle
                            int startColor = Color.argb(p.color[3], p.color[0], p.color[1], p.color[2]);
                            colors[index * 6] = startColor;
                            colors[index * 6 + 1] = startColor;
                            colors[index * 6 + 2] = startColor;
                            colors[index * 6 + 3] = startColor;
                            colors[index * 6 + 4] = startColor;
                            colors[index * 6 + 5] = startColor;
                        }
                    }

                    index++;
                    p = p.next;
                }
            }
        }
        // Recorded even when nothing was emitted, so the next deltaTime is measured from this
        // call.
        lastUpdateTime = timeMillis;
    }

    /**
     * RGBA range; randomColor picks each colour channel uniformly in [start, start + span) and
     * keeps alpha at startA.
     */
    public static final class ColorRange {
        public float startR;
        public float startG;
        public float startB;
        public float startA;
        public float spanR;
        public float spanG;
        public float spanB;

        public final float[] randomColor() {
            return new float[]{
                    this.startR + (float) Math.random() * this.spanR,
                    this.startG + (float) Math.random() * this.spanG,
                    this.startB + (float) Math.random() * this.spanB,
                    this.startA + (float) Math.random() * 0f
            };
        }
    }

    /**
     * An inner class, so each instance belongs to an emitter; next links it into either the live
     * list or the free list.
     */
    public final class Particle {
        public float posX;
        public float posY;
        public float startX;
        public float startY;
        public float originOffsetX;
        public float originOffsetY;
        public float alpha = 1F;
        public float startAlpha = 1F;
        public float endAlpha = 1F;
        public float dirX;
        public float dirY;
        public float speed;

        public float age;
        // 总生命周期
        public float lifetime;

        public float[] color;
        public float[] startColor;
        public float[] endColor;
        public Particle next = null;
        public float scale = 1f;
        public float fadeRatio = 0.33333f;
        /**
         * Half extents of the quad before the alpha factor; they are equal because both come from
         * the same size draw.
         */
        public float halfWidth;
        public float halfHeight;
    }

    /**
     * Draws are min + random·span, so values fall in [min, min + span).
     */
    public static final class ValueRange {
        public float min;
        public float span;
    }
}
