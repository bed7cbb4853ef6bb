/*
 * Stand-in for libAmiLoginImpl, the native half of com.peldato.login.AmiLogin, which no registry
 * serves. The real library signs the user in at the device-management server; that server can't
 * be had, so every login is refused here. The answer has the form AmiLogin.parseResponse reads:
 * an "x-ami-devman-status:" header line, an empty line, then a JSON body whose "Error" member the
 * login screen shows. Nothing is sent anywhere and the credentials are not kept, whatever
 * saveCredentials says.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_peldato_login_AmiLogin_nativeLogin(JNIEnv *env, jobject self, jstring username,
        jstring password, jstring apiUrl, jboolean saveCredentials)
{
    (void) self;
    (void) username;
    (void) password;
    (void) apiUrl;
    (void) saveCredentials;
    return (*env)->NewStringUTF(env,
            "x-ami-devman-status: ng\r\n"
            "\r\n"
            "{\"Error\":\"login refused: the device management server is not available\"}\r\n");
}
