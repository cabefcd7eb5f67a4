/*
 * Builds the cube mesh once, in the static block, as 36 unrolled vertices with one colour per
 * vertex. Each draw binds them through the base class with the current model-view-projection
 * matrix and draws them as 12 triangles.
 */
package com.sydetia.communicationcrafts.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A unit box, one colour a face, drawn at the trackable's pose.
 */
public class BlockRenderer extends OverlayRenderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aSecond;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMvp * aPosition;\n"
                    + "  vColor = aSecond;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = vColor;\n"
                    + "}\n";

    private static final FloatBuffer VERTICES;
    private static final FloatBuffer COLORS;

    static {
        // the eight corners of the box, and the corners of each face's two triangles
        float[][] corners = {{-0.5f, -0.5f, -0.5f}, {0.5f, -0.5f, -0.5f}, {0.5f, 0.5f, -0.5f}, {-0.5f, 0.5f, -0.5f},
                {-0.5f, -0.5f, 0.5f}, {0.5f, -0.5f, 0.5f}, {0.5f, 0.5f, 0.5f}, {-0.5f, 0.5f, 0.5f}};
        // Each face lists its four corners in order around the face; face 0, for example, is the z
        // = +0.5 side with corners 4, 5, 6, 7.
        int[][] faces = {{4, 5, 6, 7}, {1, 0, 3, 2}, {0, 4, 7, 3}, {5, 1, 2, 6}, {7, 6, 2, 3}, {0, 1, 5, 4}};
        float[][] faceColors = {{1, 0, 0, 1}, {0, 1, 0, 1}, {0, 0, 1, 1}, {1, 1, 0, 1}, {0, 1, 1, 1}, {1, 0, 1, 1}};
        // Splits a face a, b, c, d into the triangles a, b, c and a, c, d.
        int[] triangle = {0, 1, 2, 0, 2, 3};
        float[] vertices = new float[6 * 6 * 3];
        float[] colors = new float[6 * 6 * 4];
        for (int face = 0; face < 6; face++) {
            for (int v = 0; v < 6; v++) {
                // Six vertices per face, so face 2's first vertex is index 12, stored at
                // vertices[36] and colors[48].
                int index = face * 6 + v;
                System.arraycopy(corners[faces[face][triangle[v]]], 0, vertices, index * 3, 3);
                System.arraycopy(faceColors[face], 0, colors, index * 4, 4);
            }
        }
        VERTICES = floatBuffer(vertices);
        COLORS = floatBuffer(colors);
    }

    public BlockRenderer() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void draw() {
        // Colours have four components, matching the vec4 aSecond of this shader.
        useProgram(modelViewProjection(), VERTICES, COLORS, 4);
        // 36 = 6 faces * 2 triangles * 3 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 36);
    }
}
