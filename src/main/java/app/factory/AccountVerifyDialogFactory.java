package app.factory;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.verify.view.AbstractVerifyView;
import app.account.ui.BaseDialogActivity;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.dialog.DefaultEmailVerifyDialog;
import app.verify.dialog.EmailVerifyDialog;
import app.verify.dialog.FingerprintVerifyDialog;
import app.verify.dialog.LockScreenVerifyDialog;
import app.verify.dialog2.BaseAccountVerifyDialog;
import app.verify.dialog2.ClearDataVerifyDialog;
import app.verify.dialog2.DeleteVerifyDialog;
import app.verify.dialog2.IdentifyVerifyDialog;
import app.verify.dialog2.IntentVerifyDialog;
import app.verify.dialog2.LogoutVerifyPanel;
import app.verify.dialog2.SwitchVerifyWayDialog;
import app.verify.dialog2.TokenVerifyPanel;
import account.verify.dialog.LogoutVerifyDialog;
import account.verify.dialog.SmsEmailVerifyDialog;
import account.verify.dialog.SmsVerifyDialog;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class AccountVerifyDialogFactory implements Writer {
    private static final String TAG = "AccountVerifyDialogFactory";

    public static BaseVerifyMethodDialog createVerifyDialog(AbstractVerifyView abstractVerifyView, AccountVerifyPresenter accountVerifyPresenter, Intent intent) {
        BaseVerifyMethodDialog dialog;
        int verifyMethod = intent.getIntExtra("verifyMethod", -1);
        int verifyType = intent.getIntExtra("verifyType", -1);
        switch (verifyMethod) {
            case 1: {
                FingerprintVerifyDialog fingerprintVerifyDialog = new FingerprintVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                dialog = fingerprintVerifyDialog;
                fingerprintVerifyDialog.verifying = false;
                break;
            }
            case 2:
                dialog = new LockScreenVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                break;
            case 3: {
                ByteArrayUtilsKt.logInfo(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                if (verifyType == 3) {
                    dialog = new LogoutVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                } else if (verifyType == 11 || verifyType == 12) {
                    SmsEmailVerifyDialog smsDialog = new SmsEmailVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                    dialog = smsDialog;
                    BaseDialogActivity activity = abstractVerifyView.activity;
                    Intent activityIntent = activity == null ? null : activity.getIntent();
                    if (activityIntent != null) {
                        smsDialog.verifyTips = activityIntent.getStringExtra("verifytips");
                        smsDialog.verifyContent = activityIntent.getStringExtra("verifyContent");
                        smsDialog.verifyHint = activityIntent.getStringExtra("verifyHint");
                    }
                } else {
                    dialog = new SmsVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                }
                break;
            }
            case 5: {
                ByteArrayUtilsKt.logInfo(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                if (verifyType == 11 || verifyType == 12) {
                    EmailVerifyDialog emailVerifyDialog = new EmailVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                    dialog = emailVerifyDialog;
                    BaseDialogActivity activity1 = abstractVerifyView.activity;
                    Intent intent2 = activity1 == null ? null : activity1.getIntent();
                    if (intent2 != null) {
                        emailVerifyDialog.verifyTips = intent2.getStringExtra("verifytips");
                        emailVerifyDialog.verifyContent = intent2.getStringExtra("verifyContent");
                        emailVerifyDialog.verifyHint = intent2.getStringExtra("verifyHint");
                        intent2.getStringExtra("verifyContentDescription");
                    }
                } else {
                    dialog = new DefaultEmailVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                }
                break;
            }
            default:
                ByteArrayUtilsKt.logInfo(verifyType, "createAccountVerifyDialog verifyType = ", TAG);
                switch (verifyType) {
                    case 1:
                        dialog = new TokenVerifyPanel(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 2:
                    case 7:
                        dialog = new IdentifyVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 3:
                    case 8:
                    case 13: {
                        LogoutVerifyPanel logoutVerifyPanel = new LogoutVerifyPanel(abstractVerifyView, accountVerifyPresenter);
                        dialog = logoutVerifyPanel;
                        logoutVerifyPanel.singleVerifyWay = false;
                        logoutVerifyPanel.verifyWayType = 0;
                        break;
                    }
                    case 4: {
                        DeleteVerifyDialog deleteVerifyDialog = new DeleteVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        dialog = deleteVerifyDialog;
                        BaseDialogActivity activity2 = abstractVerifyView.activity;
                        if (activity2 == null) {
                            break;
                        }
                        Intent intentDelete = activity2.getIntent();
                        if (intentDelete != null) {
                            deleteVerifyDialog.deviceId = intentDelete.getIntExtra("deviceID", 0);
                        }
                        break;
                    }
                    case 9:
                        dialog = new IntentVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 10:
                        dialog = new ClearDataVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                    case 11:
                    case 12: {
                        SwitchVerifyWayDialog switchVerifyWayDialog = new SwitchVerifyWayDialog(abstractVerifyView, accountVerifyPresenter);
                        dialog = switchVerifyWayDialog;
                        switchVerifyWayDialog.singleWay = false;
                        switchVerifyWayDialog.singleWayType = 0;
                        break;
                    }
                    default:
                        dialog = new BaseAccountVerifyDialog(abstractVerifyView, accountVerifyPresenter);
                        break;
                }
                break;
        }

        dialog.presenter = ca.d_2.e(abstractVerifyView, accountVerifyPresenter, dialog.getVerifyType());
        dialog.presenter.restoreDialog = dialog;

        return dialog;
    }

    public static String getVerifyMethodName(int id) {
        String name = "";

        switch (id) {
            case 1:
                name = "fingerprint";
                break;
            case 2:
                name = "lock_screen";
                break;
            case 3:
                name = "short_message";
                break;
            case 4:
                name = "account_password";
                break;
            case 5:
                name = "email";
                break;
        }

        return name;
    }

    public static int getVerifyMethodTitleRes(int id) {
        int res = 0;

        switch (id) {
            case 1:
                res = R.string.verify_method_bio;
                break;
            case 2:
                res = R.string.verify_method_lockscreen;
                break;
            case 3:
                res = R.string.verify_method_sms;
                break;
            case 4:
                res = R.string.verify_method_password;
                break;
            case 5:
                res = R.string.verify_method_email;
                break;
            default:
                VLog.e(TAG, "verify method id error: id: " + id);
        }

        return res;
    }

    /**
     * 根据来源和调用方包名获取 verifyType，调用方不在白名单时返回0
     */
    public static int getVerifyType2(AccountVerifyActivity accountVerifyActivity, int defaultVerifyType, String from, String pkgName) {
        androidx.fragment.app.a_2.f(pkgName, TAG,
                new StringBuilder("getVerifyType() defaultVerifyType=").append(defaultVerifyType).append("，from=").append(from)
                .append("。pkgName="));
        try {
            if (!TextUtils.isEmpty(from)) {
                if ("exitaccount".equals(from)) {
                    defaultVerifyType = 3;
                } else if ("tokeninvalid".equals(from)) {
                    defaultVerifyType = 1;
                } else {
                    defaultVerifyType = 0;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if ("com.android.packageinstaller".equals(pkgName) && defaultVerifyType != 7) {
            defaultVerifyType = 2;
        }
        int verifyType = 0;
        if (CallingPkgWhiteListManager.getInstance().isAllowedApp2(ActivityUtils.getCallingPackage(accountVerifyActivity))) {
            verifyType = defaultVerifyType;
        }
        DeviceCodeLogUtils.logInfo(verifyType, "verifyType=", TAG);
        return verifyType;
    }

    public static boolean isSpecialVerifyType(AccountVerifyContract.Presenter presenter) {
        int verifyType = ((AccountVerifyPresenter) presenter).verifyScene.sceneType;
        return 11 == verifyType
                || 12 == verifyType;

    }

    /**
     * Data Matrix 编码：高层编码、纠错码、模块排布，最后转换为位矩阵
     */
    @Override
    public z9.b_2 a(String contents, BarcodeFormat format, int width, int height, HashMap hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "" + height);
        }
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
        if (requestedShape != null) {
            shape = requestedShape;
        }
        Dimension minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
        Dimension maxSize = null;
        if (minSize == null) {
            minSize = null;
        }
        Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
        if (requestedMaxSize != null) {
            maxSize = requestedMaxSize;
        }
        ca.e_2[] encoders = {new ca.a_2(), new fh.d_2(), new ca.i_2(), new ca.j_2(), new ca.d_2(), new be.c_2()};
        ca.f_2 context = new ca.f_2(contents);
        context.b = shape;
        context.c = minSize;
        context.d = maxSize;
        if (contents.startsWith("") && contents.endsWith("")) {
            context.d('\u00ec');
            context.i = 2;
            context.f += 7;
        } else if (contents.startsWith("") && contents.endsWith("")) {
            context.d('\u00ed');
            context.i = 2;
            context.f += 7;
        }
        int encodingMode = 0;
        while (context.b()) {
            encoders[encodingMode].c(context);
            int newEncoding = context.g;
            if (newEncoding >= 0) {
                context.g = -1;
                encodingMode = newEncoding;
            }
        }
        StringBuilder codewords = context.e;
        int length = codewords.length();
        context.c(codewords.length());
        int capacity = context.h.b;
        if (length < capacity && encodingMode != 0 && encodingMode != 5) {
            context.d('\u00fe');
        }
        if (codewords.length() < capacity) {
            codewords.append('\u0081');
        }
        // Fill the remaining capacity with pseudo-random pad codewords
        while (codewords.length() < capacity) {
            int pseudoRandom = (codewords.length() + 1) * 149 % 253;
            int padding = pseudoRandom + 130;
            if (padding > 254) {
                padding = pseudoRandom - 124;
            }
            codewords.append((char) padding);
        }
        String encoded = codewords.toString();
        ca.h_2 symbolInfo = ca.h_2.f(encoded.length(), shape, minSize, maxSize);
        int dataCodewords = symbolInfo.b;
        if (encoded.length() != dataCodewords) {
            throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
        }
        int errorCodewords;
        StringBuilder withEcc = new StringBuilder(dataCodewords + (errorCodewords = symbolInfo.c));
        withEcc.append(encoded);
        int blockCount = symbolInfo.c();
        if (blockCount == 1) {
            withEcc.append(ca.g_2.a(errorCodewords, encoded));
        } else {
            // Interleaved blocks: compute the error correction per block
            withEcc.setLength(withEcc.capacity());
            int[] dataSizes = new int[blockCount];
            int[] errorSizes = new int[blockCount];
            int[] startPositions = new int[blockCount];
            int nextBlock;
            for (int block = 0; block < blockCount; block = nextBlock) {
                nextBlock = block + 1;
                dataSizes[block] = symbolInfo.a(nextBlock);
                errorSizes[block] = symbolInfo.h;
                startPositions[block] = 0;
                if (block > 0) {
                    startPositions[block] = startPositions[block - 1] + dataSizes[block];
                }
            }
            for (int block = 0; block < blockCount; block++) {
                StringBuilder blockData = new StringBuilder(dataSizes[block]);
                for (int index = block; index < dataCodewords; index += blockCount) {
                    blockData.append(encoded.charAt(index));
                }
                String blockString = blockData.toString();
                String ecc = ca.g_2.a(errorSizes[block], blockString);
                int eccIndex = 0;
                int position = block;
                while (position < errorSizes[block] * blockCount) {
                    withEcc.setCharAt(dataCodewords + position, ecc.charAt(eccIndex));
                    position += blockCount;
                    eccIndex++;
                }
            }
        }
        String fullCodewords = withEcc.toString();
        int regionWidth;
        int regionHeight;
        ca.c_2 placement = new ca.c_2(fullCodewords, symbolInfo.b() * (regionWidth = symbolInfo.d), symbolInfo.e() * (regionHeight = symbolInfo.e));
        int col = 0;
        int pos = 0;
        int row = 4;
        int numCols;
        int numRows;
        int rowBeforeLast;
        byte[] bits;
        do {
            numCols = placement.c;
            numRows = placement.b;
            // Corner cases
            if (row == numRows && col == 0) {
                placement.a(numRows - 1, 0, pos, 1);
                placement.a(numRows - 1, 1, pos, 2);
                placement.a(numRows - 1, 2, pos, 3);
                placement.a(0, numCols - 2, pos, 4);
                placement.a(0, numCols - 1, pos, 5);
                placement.a(1, numCols - 1, pos, 6);
                placement.a(2, numCols - 1, pos, 7);
                placement.a(3, numCols - 1, pos, 8);
                pos++;
            }
            rowBeforeLast = numRows - 2;
            if (row == rowBeforeLast && col == 0 && numCols % 4 != 0) {
                placement.a(numRows - 3, 0, pos, 1);
                placement.a(rowBeforeLast, 0, pos, 2);
                placement.a(numRows - 1, 0, pos, 3);
                placement.a(0, numCols - 4, pos, 4);
                placement.a(0, numCols - 3, pos, 5);
                placement.a(0, numCols - 2, pos, 6);
                placement.a(0, numCols - 1, pos, 7);
                placement.a(1, numCols - 1, pos, 8);
                pos++;
            }
            if (row == rowBeforeLast && col == 0 && numCols % 8 == 4) {
                placement.a(numRows - 3, 0, pos, 1);
                placement.a(rowBeforeLast, 0, pos, 2);
                placement.a(numRows - 1, 0, pos, 3);
                placement.a(0, numCols - 2, pos, 4);
                placement.a(0, numCols - 1, pos, 5);
                placement.a(1, numCols - 1, pos, 6);
                placement.a(2, numCols - 1, pos, 7);
                placement.a(3, numCols - 1, pos, 8);
                pos++;
            }
            if (row == numRows + 4 && col == 2 && numCols % 8 == 0) {
                placement.a(numRows - 1, 0, pos, 1);
                placement.a(numRows - 1, numCols - 1, pos, 2);
                placement.a(0, numCols - 3, pos, 3);
                placement.a(0, numCols - 2, pos, 4);
                placement.a(0, numCols - 1, pos, 5);
                placement.a(1, numCols - 3, pos, 6);
                placement.a(1, numCols - 2, pos, 7);
                placement.a(1, numCols - 1, pos, 8);
                pos++;
            }
            // Sweep upward diagonally
            while (true) {
                bits = placement.d;
                if (row < numRows && col >= 0 && bits[row * numCols + col] < 0) {
                    placement.b(row, col, pos);
                    pos++;
                }
                int nextRow = row - 2;
                int nextCol = col + 2;
                if (nextRow < 0 || nextCol >= numCols) {
                    break;
                }
                col = nextCol;
                row = nextRow;
            }
            // Sweep downward diagonally
            int downRow = row - 1;
            int downCol = col + 5;
            while (true) {
                if (downRow >= 0 && downCol < numCols && bits[downRow * numCols + downCol] < 0) {
                    placement.b(downRow, downCol, pos);
                    pos++;
                }
                int nextRow = downRow + 2;
                int nextCol = downCol - 2;
                if (nextRow >= numRows || nextCol < 0) {
                    break;
                }
                downCol = nextCol;
                downRow = nextRow;
            }
            row = downRow + 5;
            col = downCol - 1;
        } while (row < numRows || col < numCols);
        int lastCol = numCols - 1;
        int lastRow = numRows - 1;
        if (bits[lastRow * numCols + lastCol] < 0) {
            byte filled = (byte) 1;
            bits[lastRow * numCols + lastCol] = filled;
            bits[rowBeforeLast * numCols + (numCols - 2)] = filled;
        }
        // Add the finder and alignment patterns around each data region
        int dataWidth = symbolInfo.b() * regionWidth;
        int dataHeight = symbolInfo.e() * regionHeight;
        ga.b_2 matrix = new ga.b_2(symbolInfo.d(), symbolInfo.e() * regionHeight + (symbolInfo.e() << 1));
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            int regionRow = y % regionHeight;
            if (regionRow == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.d(); x++) {
                    matrix.c(matrixX, matrixY, x % 2 == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                int regionCol = x % regionWidth;
                if (regionCol == 0) {
                    matrix.c(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.c(matrixX, matrixY, bits[y * numCols + x] == 1);
                int nextX = matrixX + 1;
                if (regionCol == regionWidth - 1) {
                    matrix.c(nextX, matrixY, y % 2 == 0);
                    matrixX += 2;
                } else {
                    matrixX = nextX;
                }
            }
            int nextY = matrixY + 1;
            if (regionRow == regionHeight - 1) {
                int borderX = 0;
                for (int x = 0; x < symbolInfo.d(); x++) {
                    matrix.c(borderX, nextY, true);
                    borderX++;
                }
                matrixY += 2;
            } else {
                matrixY = nextY;
            }
        }
        int matrixWidth;
        int matrixHeight;
        z9.b_2 output = new z9.b_2(matrixWidth = matrix.b, matrixHeight = matrix.c);
        int[] outputBits = output.u;
        int bitCount = outputBits.length;
        for (int index = 0; index < bitCount; index++) {
            outputBits[index] = 0;
        }
        for (int x = 0; x < matrixWidth; x++) {
            for (int y = 0; y < matrixHeight; y++) {
                if (matrix.a(x, y) == 1) {
                    output.c(x, y);
                }
            }
        }
        return output;
    }

    public static void reportLimitOrBlockDialogShow(AccountVerifyPresenter presenter, int popReason) {
        HashMap<String, String> params = presenter.createParams();
        params.put("pop_reason", String.valueOf(popReason));
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_SHOW, params);
    }

    /**
     * 计算 json串某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回-99999
     */
    public static int getJsonInt(String key, JSONObject jo) {
        String jsonString = getJsonString(key, jo);
        if (TextUtils.isEmpty(jsonString)) {
            return -99999;
        }
        int r = -99999;
        try {
            r = Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回null
     */
    public static String getJsonString(String key, JSONObject jo) {
        String r = null;
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            r = jo.getString(key);
        } catch (JSONException e) {
            return null;
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回0
     */
    public static long getJsonLong(String key, JSONObject jo) {
        String jsonString = getJsonString(key, jo);
        if (TextUtils.isEmpty(jsonString)) {
            return 0;
        }
        long r = 0;
        try {
            r = Long.parseLong(jsonString);
        } catch (NumberFormatException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回false
     */
    public static Boolean getJsonBoolean(String key, JSONObject jo) {
        Boolean r = false;
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            r = jo.getBoolean(key);
        } catch (JSONException e) {
        }
        return r;
    }

    /**
     * 获取 json串的某个key的值
     *
     * @param key 要获取的key
     * @param jo  json对象
     * @return 不存在返回null
     */
    public static JSONObject getJsonObject(String key, JSONObject jo) {
        JSONObject r = null;
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return r;
        }

        try {
            r = jo.getJSONObject(key);
        } catch (JSONException e) {
        }
        return r;
    }
    /**
     * 上报：账号冻结弹窗展示
     */
    public static void reportFrozenDialogShow(AccountVerifyPresenter presenter, boolean limited) {
        HashMap<String, String> params = presenter.createParams();
        params.put("freeze_prompt", limited ? "yes" : "");
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_FROZEN_DIALOG_SHOW, params);
    }

    /**
     * 上报：验证限制弹窗展示
     */
    public static void reportLimitDialogShow(AccountVerifyPresenter presenter, int mLastVerifyMethod) {
        if (presenter == null) {
            return;
        }

        HashMap<String, String> params = presenter.createParams();
        params.put("verify_way", getVerifyMethodName(mLastVerifyMethod));
        params.put("", presenter.getVerifyMethodNames());
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_LIMIT_DIALOG_SHOW, params);
    }

    public static final long getSystemLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        Long parsedValue = null;
        try {
            String property = System.getProperty(propertyName);
            if (property != null) {
                Long parsed = StringsKt.toLongOrNull(property);
                if (parsed == null) {
                    throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + property + '\'');
                }
                parsedValue = parsed;
            }
            if (parsedValue == null) {
                return defaultValue;
            }
            long value = parsedValue.longValue();
            if (minValue <= value && value <= maxValue) {
                return value;
            }
            throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + value + '\'').toString());
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static int getSystemInt(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        return (int) getSystemLong(propertyName, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static String decodeBase64(String encoded) {
        try {
            return new String(Base64.decode(encoded.getBytes("UTF-8"), 0));
        } catch (UnsupportedEncodingException exc) {
            com.vivo.unionsdk.utils.UnionLog.d("Base64Util", "decodeToString exception: " + exc.toString());
            return encoded;
        }
    }
}
