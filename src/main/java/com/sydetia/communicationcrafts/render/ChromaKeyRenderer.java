package com.sydetia.communicationcrafts.render;

/**
 * A VideoRenderer that keys out the green backdrop of its video: pixels near the key green become
 * transparent. With tightKey only pixels very near pure green are keyed, for footage that has
 * greens of its own; otherwise a wider range of greens is keyed.
 */
public class ChromaKeyRenderer extends VideoRenderer {

    private static String fragmentShader(float threshold) {
        return "precision mediump float;\n"
                + "uniform sampler2D uTexture;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
                + "  float distance = length(color.rgb - vec3(0.0, 1.0, 0.0));\n"
                + "  gl_FragColor = vec4(color.rgb, smoothstep(" + threshold + ", " + (threshold + 0.1f) + ", distance));\n"
                + "}\n";
    }

    public ChromaKeyRenderer(boolean tightKey) {
        super(fragmentShader(tightKey ? 0.3f : 0.5f));
    }
}
