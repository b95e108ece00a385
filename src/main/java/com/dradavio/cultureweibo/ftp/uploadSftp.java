package com.dradavio.cultureweibo.ftp;

import android.content.Context;
import android.util.Log;

import com.dradavio.cultureweibo.util.StringUtils;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.util.Date;

/**
 * SFTP上传: one file goes into the dated folder under the base folder, baseDir + formatDate(now),
 * which is the path the callers then register with the server (static/.../date/name).
 */
public class uploadSftp {
    private static final String TAG = "uploadSftp";

    private String host;
    private int port;
    private String user;
    private String password;

    public uploadSftp(Context context, String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * The transfer runs on its own thread, so callers may start it from the UI thread. The monitor
     * hears init and count from JSch, and end when the transfer is over, also when it failed.
     */
    public void upLoadM(Context context, final String remoteFileName, final String baseDir, final String localPath,
                        final SftpProgressMonitor monitor) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Session session = null;
                ChannelSftp sftp = null;
                try {
                    session = new JSch().getSession(user, host, port);
                    session.setPassword(password);
                    session.setConfig("StrictHostKeyChecking", "no");
                    session.connect(15000);
                    sftp = (ChannelSftp) session.openChannel("sftp");
                    sftp.connect(15000);
                    String dir = baseDir + StringUtils.formatDate(new Date());
                    try {
                        sftp.cd(dir);
                    } catch (SftpException e) {
                        sftp.mkdir(dir);
                        sftp.cd(dir);
                    }
                    sftp.put(localPath, remoteFileName, monitor);
                } catch (Exception e) {
                    Log.e(TAG, "上传失败: " + localPath, e);
                    monitor.end();
                } finally {
                    if (sftp != null) sftp.disconnect();
                    if (session != null) session.disconnect();
                }
            }
        }).start();
    }
}
