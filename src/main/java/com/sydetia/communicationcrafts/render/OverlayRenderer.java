package com.sydetia.communicationcrafts.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the renderers drawn at a trackable's pose: keeps the projection, the pose, the
 * translation and the scale, and draws a mesh with them through its GL program.
 */
public abstract class OverlayRenderer {

    private final float[] projectionMatrix = new float[16];
    private final float[] transform = new float[16];
    private final float[] translate = new float[3];
    private final float[] scale = {1, 1, 1};
    protected final int program;

    protected OverlayRenderer(String vertexShader, String fragmentShader) {
        program = ShaderUtil.createProgram(vertexShader, fragmentShader);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(transform, 0);
    }

    public void setProjectionMatrix(float[] projectionMatrix) {
        System.arraycopy(projectionMatrix, 0, this.projectionMatrix, 0, 16);
    }

    public void setTransform(float[] transform) {
        System.arraycopy(transform, 0, this.transform, 0, 16);
    }

    public void setTranslate(float x, float y, float z) {
        translate[0] = x;
        translate[1] = y;
        translate[2] = z;
    }

    public void setScale(float x, float y, float z) {
        scale[0] = x;
        scale[1] = y;
        scale[2] = z;
    }

    public abstract void draw();

    /**
     * projection * pose * translation * scale.
     */
    protected float[] modelViewProjection() {
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, translate[0], translate[1], translate[2]);
        Matrix.scaleM(model, 0, scale[0], scale[1], scale[2]);
        float[] poseModel = new float[16];
        Matrix.multiplyMM(poseModel, 0, transform, 0, model, 0);
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, projectionMatrix, 0, poseModel, 0);
        return mvp;
    }

    /**
     * Binds the program with the matrix in "uMvp" and the mesh's vertices (x, y, z) in
     * "aPosition" and its second attribute of the given size in "aSecond".
     */
    protected void useProgram(float[] mvp, FloatBuffer vertices, FloatBuffer second, int secondSize) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertices);
        int secondAttribute = GLES20.glGetAttribLocation(program, "aSecond");
        GLES20.glEnableVertexAttribArray(secondAttribute);
        GLES20.glVertexAttribPointer(secondAttribute, secondSize, GLES20.GL_FLOAT, false, 0, second);
    }

    protected static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
