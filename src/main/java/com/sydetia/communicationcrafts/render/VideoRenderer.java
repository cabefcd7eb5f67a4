package com.sydetia.communicationcrafts.render;

import android.opengl.GLES20;

import com.jalvolix.videoplayer.VideoPlayer;

import java.nio.FloatBuffer;

/**
 * A quad at the trackable's pose that shows the frames its VideoPlayer copies into this
 * renderer's texture. The texture is handed to the player once it has a prepared video, and the
 * quad is drawn once the player has delivered a frame.
 */
public class VideoRenderer extends OverlayRenderer {

    /** A textured mesh: the background plane uses these shaders too. */
    static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aSecond;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMvp * aPosition;\n"
                    + "  vTexCoord = aSecond;\n"
                    + "}\n";

    static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    private static final FloatBuffer QUAD = floatBuffer(new float[]{
            -0.5f, -0.5f, 0, 0.5f, -0.5f, 0, -0.5f, 0.5f, 0, 0.5f, 0.5f, 0});
    private static final FloatBuffer TEX_COORDS = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private final int textureId;
    private VideoPlayer videoPlayer;
    private boolean textureSet;

    public VideoRenderer() {
        this(FRAGMENT_SHADER);
    }

    protected VideoRenderer(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        textureSet = false;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void draw() {
        int state = videoPlayer.getState();
        if (state != VideoPlayer.STATE_READY && state != VideoPlayer.STATE_PLAYING && state != VideoPlayer.STATE_PAUSE) {
            // a destroyed or failed player gets the texture again once it has a new video
            textureSet = false;
            return;
        }
        if (!textureSet) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, videoPlayer.getVideoWidth(),
                    videoPlayer.getVideoHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            videoPlayer.setTexture(textureId);
            textureSet = true;
        }
        videoPlayer.update();
        if (!videoPlayer.isTextureDrawable()) {
            return;
        }
        useProgram(modelViewProjection(), QUAD, TEX_COORDS, 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
