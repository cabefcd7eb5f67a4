/*
 * VideoPlayer's native part: an external-OES texture that the MediaPlayer's SurfaceTexture fills,
 * a framebuffer around the renderer's texture, and a draw that copies each video frame into it.
 */
#include <jni.h>
#include <GLES2/gl2.h>
#include <GLES2/gl2ext.h>

static const char *VERTEX_SHADER =
    "attribute vec2 aPosition;\n"
    "varying vec2 vTexCoord;\n"
    "void main() {\n"
    "  vTexCoord = aPosition * 0.5 + 0.5;\n"
    "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
    "}\n";

static const char *FRAGMENT_SHADER =
    "#extension GL_OES_EGL_image_external : require\n"
    "precision mediump float;\n"
    "uniform samplerExternalOES uTexture;\n"
    "varying vec2 vTexCoord;\n"
    "void main() {\n"
    "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
    "}\n";

static const GLfloat QUAD[] = {-1.f, -1.f, 1.f, -1.f, -1.f, 1.f, 1.f, 1.f};

static GLuint copyProgram = 0;

static GLuint compileShader(GLenum type, const char *source) {
    GLuint shader = glCreateShader(type);
    glShaderSource(shader, 1, &source, NULL);
    glCompileShader(shader);
    return shader;
}

static GLuint getCopyProgram(void) {
    if (copyProgram == 0) {
        copyProgram = glCreateProgram();
        glAttachShader(copyProgram, compileShader(GL_VERTEX_SHADER, VERTEX_SHADER));
        glAttachShader(copyProgram, compileShader(GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        glBindAttribLocation(copyProgram, 0, "aPosition");
        glLinkProgram(copyProgram);
    }
    return copyProgram;
}

JNIEXPORT jint JNICALL Java_com_jalvolix_videoplayer_VideoPlayer_initVideoTexture(JNIEnv *env, jobject thiz) {
    GLuint texture = 0;
    glGenTextures(1, &texture);
    glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
    glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
    glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
    glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
    glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
    return (jint) texture;
}

JNIEXPORT jint JNICALL Java_com_jalvolix_videoplayer_VideoPlayer_initFBO(JNIEnv *env, jobject thiz, jint textureId) {
    GLint previous = 0;
    GLuint fbo = 0;
    glGetIntegerv(GL_FRAMEBUFFER_BINDING, &previous);
    glGenFramebuffers(1, &fbo);
    glBindFramebuffer(GL_FRAMEBUFFER, fbo);
    glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, (GLuint) textureId, 0);
    glBindFramebuffer(GL_FRAMEBUFFER, (GLuint) previous);
    return (jint) fbo;
}

JNIEXPORT void JNICALL Java_com_jalvolix_videoplayer_VideoPlayer_copyTexture(JNIEnv *env, jobject thiz,
        jint fbo, jint videoTex, jint videoWidth, jint videoHeight) {
    GLint previousFbo = 0;
    GLint viewport[4] = {0, 0, 0, 0};
    GLuint program = getCopyProgram();

    glGetIntegerv(GL_FRAMEBUFFER_BINDING, &previousFbo);
    glGetIntegerv(GL_VIEWPORT, viewport);

    glBindFramebuffer(GL_FRAMEBUFFER, (GLuint) fbo);
    glViewport(0, 0, videoWidth, videoHeight);
    glDisable(GL_DEPTH_TEST);
    glUseProgram(program);
    glActiveTexture(GL_TEXTURE0);
    glBindTexture(GL_TEXTURE_EXTERNAL_OES, (GLuint) videoTex);
    glUniform1i(glGetUniformLocation(program, "uTexture"), 0);
    glEnableVertexAttribArray(0);
    glVertexAttribPointer(0, 2, GL_FLOAT, GL_FALSE, 0, QUAD);
    glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    glDisableVertexAttribArray(0);
    glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);

    glBindFramebuffer(GL_FRAMEBUFFER, (GLuint) previousFbo);
    glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
}
