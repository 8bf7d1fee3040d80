package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;

import accountserver.AccountServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.shell.easytransfer.BBKAccountDataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.transfer.AccountTransferUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone clone: the account app's data backed up on the old phone and restored on the new one, with its sign-in history. */
@RunWith(RobolectricTestRunner.class)
public class EasyTransferTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** The transfer tool's progress callback: the finish code. */
    static final class Progress implements ProgressCallBack {
        int finished = Integer.MIN_VALUE;

        @Override
        public void onStart(int code) {
        }

        @Override
        public void onFinish(int code) {
            finished = code;
        }

        @Override
        public void onProgressCount(long total, long current) {
        }

        @Override
        public void onProgressSize(long total, long current) {
        }
    }

    @Test
    public void backupAndRestoreBringTheHistoryBack() throws Exception {
        AppStart.signedIn("13800000000");
        LoginHistoryManager history = LoginHistoryManager.getInstance();
        assertEquals("13800000000", history.getHistoryByType(0).get(0).getAccountHistory());
        // A picture in the avatar folder goes with the data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AccountTransferUtil.storagePermissions);
        File avatar = new File(new AvatarPresenter(RuntimeEnvironment.getApplication()).getAvatarFileDirPath2(), "avatar.jpg");
        avatar.getParentFile().mkdirs();
        Files.write(avatar.toPath(), "picture".getBytes());

        // The old phone: the transfer tool has the app back its data up and reads it out.
        BBKAccountDataBackupRestore old = new BBKAccountDataBackupRestore();
        assertTrue(old.onInit(RuntimeEnvironment.getApplication(), 4));
        Progress backup = new Progress();
        old.onBackup(backup);
        assertEquals(0, backup.finished);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buffer = new byte[40960];
        for (int n = old.onRead(buffer); n > 0; n = old.onRead(buffer)) {
            sent.write(buffer, 0, n);
        }
        old.onReadFinish(0);
        old.onClose();

        // The new phone: no account, no sign-in history and no picture.
        avatar.delete();
        ARouter.getInstance().navigation(IAccountLogoutInterface.class).logoutWithCallback("", false, null);
        history.removeHistory(0, new AccountHistoryBean("13800000000"));
        assertTrue(history.getHistoryByType(0).isEmpty());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);

        // First the data arrives damaged: an entry's compressed data starts with a block type that doesn't exist.
        ByteArrayOutputStream damaged = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(damaged)) {
            zip.putNextEntry(new ZipEntry("bbkaccount-accountInfo"));
            zip.write("{\"openid\":\"1\"}".getBytes());
        }
        byte[] data = damaged.toByteArray();
        data[30 + "bbkaccount-accountInfo".length()] = (byte) 0xFF;
        BBKAccountDataBackupRestore broken = new BBKAccountDataBackupRestore();
        assertTrue(broken.onInit(RuntimeEnvironment.getApplication(), 5));
        broken.onWrite(data, 0, data.length);
        broken.onWriteFinish(0);
        AccountTransferUtil.getInstance().worker.join(10000);
        // The broken entry is not kept as a short one.
        assertTrue(AccountTransferUtil.getInstance().stringEntries.isEmpty());

        // The transfer tool writes the data in and has the app restore it.
        BBKAccountDataBackupRestore restore = new BBKAccountDataBackupRestore();
        assertTrue(restore.onInit(RuntimeEnvironment.getApplication(), 5));
        restore.onWrite(sent.toByteArray(), 0, sent.size());
        restore.onWriteFinish(0);
        AccountTransferUtil.getInstance().worker.join(10000);
        Progress restored = new Progress();
        restore.onRestore(restored);
        assertEquals(0, restored.finished);
        assertEquals("13800000000", history.getHistoryByType(0).get(0).getAccountHistory());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        assertEquals("picture", new String(Files.readAllBytes(avatar.toPath())));
    }

}
