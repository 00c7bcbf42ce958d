/*
 * Makes a Random whose draws all go to whatever generator delegate() returns at the moment of each
 * draw, so the source can change between calls. The common draws are forwarded one to one, and
 * next(bits) serves Random's other methods from the same delegate.
 */
package app.randombase;

import java.util.Random;

/**
 * A Random whose draws all come from the generator that delegate() returns at the time of the draw.
 */
public abstract class DelegatingRandom extends Random {

    public abstract Random delegate();

    @Override
    protected int next(int bits) {
        // Keeps the top bits of one full int: for bits = 8 the shift is 24, which gives a value
        // from 0 to 255.
        return delegate().nextInt() >>> (32 - bits);
    }

    @Override
    public int nextInt() {
        return delegate().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return delegate().nextInt(bound);
    }

    @Override
    public long nextLong() {
        return delegate().nextLong();
    }

    @Override
    public boolean nextBoolean() {
        return delegate().nextBoolean();
    }

    @Override
    public float nextFloat() {
        return delegate().nextFloat();
    }

    @Override
    public double nextDouble() {
        return delegate().nextDouble();
    }

    @Override
    public void nextBytes(byte[] bytes) {
        delegate().nextBytes(bytes);
    }
}
