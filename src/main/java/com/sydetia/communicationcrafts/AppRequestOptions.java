package com.sydetia.communicationcrafts;

import android.graphics.Bitmap;

import com.a.a.c.d.a.j;
import com.a.a.c.h;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.g.e;
import com.a.a.i_2;

/**
 * Options whose methods return {@link AppRequestOptions} instead of the base options type.
 */
public final class AppRequestOptions extends e implements Cloneable {
    /**
     * Returns the copy under this class's type so chained calls keep AppRequestOptions.
     */
    public final AppRequestOptions copy() {
        return (AppRequestOptions) super.a();
    }

    public final AppRequestOptions typedD() {
        return (AppRequestOptions) super.d();
    }

    public final AppRequestOptions typedE() {
        return (AppRequestOptions) super.e();
    }

    public final AppRequestOptions typedF() {
        return (AppRequestOptions) super.f();
    }

    public final AppRequestOptions typedG() {
        return (AppRequestOptions) super.g();
    }

    public final AppRequestOptions typedH() {
        return (AppRequestOptions) super.h();
    }

    /**
     * Every base override below only delegates to the matching typed method, so callers that use
     * either signature get the same result. Each typed method casts the base result to
     * AppRequestOptions, so a chain started on this class stays on it.
     */
    @Override
    public e a() {
        return copy();
    }

    @Override
    public e a(float value) {
        return typedA(value);
    }

    @Override
    public e a(int width, int height) {
        return typedA(width, height);
    }

    @Override
    public e a(j value) {
        return typedA(value);
    }

    @Override
    public e a(i option, Object value) {
        return typedA(option, value);
    }

    @Override
    public e a(m value) {
        return typedA(value);
    }

    @Override
    public e a(e other) {
        return applyOptions(other);
    }

    @Override
    public e a(i_2 value) {
        return typedA(value);
    }

    @Override
    public e a(boolean flag) {
        return typedA(flag);
    }

    @Override
    public e b(com.a.a.c.b.i value) {
        return typedB(value);
    }

    @Override
    public e b(h value) {
        return typedB(value);
    }

    @Override
    public e b(Class type) {
        return typedB(type);
    }

    @Override
    public e b(boolean flag) {
        return typedB(flag);
    }

    /**
     * The typed methods are final, so the overrides above always reach exactly this behaviour.
     */
    public final AppRequestOptions typedA(float value) {
        return (AppRequestOptions) super.a(value);
    }

    public final AppRequestOptions typedA(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public final AppRequestOptions typedA(j value) {
        return (AppRequestOptions) super.a(value);
    }

    public final <T> AppRequestOptions typedA(i<T> option, T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public final AppRequestOptions typedA(m<Bitmap> value) {
        return (AppRequestOptions) super.a(value);
    }

    /**
     * Named apart from the other typed methods because its argument is itself an options object,
     * whose settings are merged into this one.
     */
    public final AppRequestOptions applyOptions(e other) {
        return (AppRequestOptions) super.a(other);
    }

    public final AppRequestOptions typedA(i_2 value) {
        return (AppRequestOptions) super.a(value);
    }

    public final AppRequestOptions typedB(com.a.a.c.b.i value) {
        return (AppRequestOptions) super.b(value);
    }

    public final AppRequestOptions typedB(h value) {
        return (AppRequestOptions) super.b(value);
    }

    public final AppRequestOptions typedB(Class<?> type) {
        return (AppRequestOptions) super.b(type);
    }

    public final AppRequestOptions typedA(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    /**
     * Cloning goes through copy(), so a clone is an AppRequestOptions, not the base type.
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public e d() {
        return typedD();
    }

    public final AppRequestOptions typedB(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public e e() {
        return typedE();
    }

    @Override
    public e f() {
        return typedF();
    }

    @Override
    public e g() {
        return typedG();
    }

    @Override
    public e h() {
        return typedH();
    }
}
