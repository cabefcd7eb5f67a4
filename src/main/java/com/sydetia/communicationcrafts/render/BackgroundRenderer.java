/*
 * Created on the GL thread, it compiles the shared textured-mesh shaders once and keeps one
 * texture whose sampling is set up front. Each draw re-uploads the whole image before drawing, and
 * release frees both GL objects.
 */
package com.sydetia.communicationcrafts.render;

import android.opengl.GLES20;

import com.jalvolix.ar.ColorFormat;
import com.jalvolix.ar.TrackedImage;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws the camera image as the background plane: each frame's image is uploaded to a texture
 * by its colour format (the luminance plane of YUV images) and drawn over the whole plane.
 */
public class BackgroundRenderer {

    /**
     * Full-view plane, x and y from -1 to 1 at z 0, in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final FloatBuffer PLANE = OverlayRenderer.floatBuffer(new float[]{
            -1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
    /**
     * v is 1 at the bottom and 0 at the top, so the image's first uploaded row is drawn at the top
     * of the plane.
     */
    private static final FloatBuffer TEX_COORDS = OverlayRenderer.floatBuffer(new float[]{0, 1, 1, 1, 0, 0, 1, 0});

    private final int program;
    private final int textureId;

    public BackgroundRenderer() {
        program = ShaderUtil.createProgram(VideoRenderer.VERTEX_SHADER, VideoRenderer.FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping, together with a min filter that uses no mipmaps, lets OpenGL ES 2.0 sample
        // textures whose sizes are not powers of two, such as a 640x480 camera image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void draw(TrackedImage image, float[] projectionMatrix) {
        if (image == null) {
            return;
        }
        byte[] data = image.getData();
        if (data == null) {
            return;
        }
        // Every format other than RGB888 and RGBA8888, null included, is uploaded as one byte per
        // pixel; for YUV420sp that reads only the first width*height bytes, the Y plane.
        int format = GLES20.GL_LUMINANCE;
        if (image.getFormat() == ColorFormat.RGB888) {
            format = GLES20.GL_RGB;
        } else if (image.getFormat() == ColorFormat.RGBA8888) {
            format = GLES20.GL_RGBA;
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Rows are read with no padding; at the default alignment of 4, a 3-pixel RGB row of 9
        // bytes would be read as 12.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, image.getWidth(), image.getHeight(), 0, format,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));

        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, projectionMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, PLANE);
        // The textured-mesh shader takes its texture coordinates in aSecond.
        int texCoord = GLES20.glGetAttribLocation(program, "aSecond");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Frees the texture and the program; the renderer is not drawn after this.
     */
    public void release() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        GLES20.glDeleteProgram(program);
    }
}
