/*
 * Compiles vertex and fragment shader source and links both into one GL program, whose handle is
 * returned.
 */
package com.sydetia.communicationcrafts.render;

import android.opengl.GLES20;

public abstract class ShaderUtil {

    private static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        return shader;
    }

    /**
     * Must run with a GL context current, such as inside a GLSurfaceView renderer callback; the
     * returned handle is what glUseProgram takes.
     */
    public static int createProgram(String vShader, String fShader) {
        int program;

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vShader);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fShader);

        program = GLES20.glCreateProgram();

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        GLES20.glLinkProgram(program);

        return program;
    }
}
