/*
 * Starts the app and checks that MainActivity's static server fields match the backend's server
 * count, SFTP port, file URL prefix and web URL.
 */
package com.dradavio.cultureweibo;

import com.dradavio.cultureweibo.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void startLoadsTheServersFromTheBackend() {
        startApp();
        // Waits for both fields to be set before asserting, since they may still be null right
        // after startApp.
        waitFor("servers", () -> MainActivity.ftpServer != null && MainActivity.serverNet != null);
        assertEquals(2, MainActivity.ftpServer.size());
        assertEquals(String.valueOf(backend.sftpPort()), MainActivity.ftpServer.get(1).getPort());
        assertEquals(backend.fileUrlPrefix(), MainActivity.getImgServerDress());
        assertEquals(backend.webUrl(), MainActivity.serverNet);
    }
}
