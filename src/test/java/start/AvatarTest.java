package start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import androidx.recyclerview.widget.RecyclerView;

import app.account.album.MediaItem;
import app.syvinex.wall.AvatarCaseFragment;
import app.syvinex.wall.BackgroundWallFragment;

import com.evmerel.account.R;
import com.evmerel.account.base.net.ProgressRequestBody;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.info.ui.AvatarLibraryActivity;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.evmerel.account.feature.info.ui.ClipImageActivity;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.avatar.core.AvatarActivity;
import com.vivo.avatar.core.js.AvatarJsInterfaceImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MultipartBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The avatar, signed in: view it, pick a picture of the phone's album, crop and upload it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    private static final String PHONE = "13800000000";

    /** One server for the class: the app stays signed in from one test to the next, and the server keeps the account. */
    private static AccountServer server;

    /** The phone's uptime when the last test ended. */
    private static long uptime;

    private final List<Uri> pictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = AccountServer.start();
        }
        ShadowLooper.idleMainLooper(uptime, TimeUnit.MILLISECONDS);
        // The phone's storage is mounted and its album holds two pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        pictures.add(picture("beach.png", 0xff3366cc));
        pictures.add(picture("garden.png", 0xff33aa55));
    }

    @After
    public void keepUptime() {
        uptime = SystemClock.elapsedRealtime();
    }

    /** Signed in, the account centre's personal info, then its avatar row: the big avatar page. */
    private static BigAvatarActivity bigAvatar() throws Exception {
        Activity centre = AppStart.signedIn(PHONE);
        PersonalInfoTest.tap(centre.findViewById(R.id.personal_info_item));
        PersonalInfoTest.tap(AppStart.showNext().findViewById(R.id.avatar_item));
        return (BigAvatarActivity) AppStart.showNext();
    }

    @Test
    public void albumTitlesAPictureFromJustAfterMidnightAsToday() throws Exception {
        PersonalInfoTest.tap(bigAvatar().findViewById(R.id.photo_item));
        AlbumActivity album = (AlbumActivity) AppStart.showNext();
        AppStart.waitFor(() -> album.albumAdapter.getItemCount() == 3);
        Calendar time = Calendar.getInstance();
        time.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        album.albumAdapter.items.clear();
        album.albumAdapter.items.add(new MediaItem(1, "a", "/a.png", "image/png", time.getTimeInMillis(), 0));
        assertEquals(album.getString(R.string.today), album.albumAdapter.getSectionTitle(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void albumListsThePhonesPicturesAndOpensTheChosenOneForEffects() throws Exception {
        BigAvatarActivity bigAvatar = bigAvatar();
        PersonalInfoTest.tap(bigAvatar.findViewById(R.id.photo_item));
        AlbumActivity album = (AlbumActivity) AppStart.showNext();
        AppStart.waitFor(() -> album.albumAdapter.getItemCount() == 3);
        // The camera cell, then the two pictures.
        assertEquals(3, album.albumAdapter.getItemCount());
        RecyclerView grid = album.findViewById(R.id.album_media_rv);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        PersonalInfoTest.tap(grid.getChildAt(2));
        Intent effects = shadowOf(album).getNextStartedActivity();
        assertEquals(AvatarEffectsActivity.class.getName(), effects.getComponent().getClassName());
        assertTrue(pictures.contains(Uri.parse(effects.getStringExtra("imageUri"))));
        AvatarEffectsActivity page = (AvatarEffectsActivity) AppStart.show(effects);
        // The picture goes to the effects service; its answer, handed on after a delay, reaches the page.
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return page.adapter.getItemCount() > 0 || page.blankView.blankTextContent != null;
        });
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/apk/imageEffect/query ")
                && r.contains("openid=" + AccountServer.openid(PHONE))));
        assertNotEquals(page.getString(R.string.net_error_abnormal_tip), page.blankView.blankTextContent);
        // The original, then the two effects the server made of the picture.
        assertEquals(3, page.adapter.getItemCount());
        assertEquals("Grey", page.adapter.effects.get(1).getImageEffectName());
        // Each effect row is as high as its picture and name: the confirm button, showing its label once, stays on the page.
        AppStart.assertOnPage(page.getWindow().getDecorView(), R.id.rv_effect_list, R.id.submit_btn);
        assertFalse(page.submitButton.contentText.isShown());
        // The effect rows are tiles side by side on the screen, and the original's name reads on what is drawn behind it.
        RecyclerView list = page.findViewById(R.id.rv_effect_list);
        for (int i = 0; i < 3; i++) {
            assertTrue("effect row " + i + " on the screen", list.getChildAt(i).getRight() <= list.getWidth());
        }
        TextView origin = list.getChildAt(0).findViewById(R.id.effect_name);
        assertTrue(textContrast(page, origin) >= 4.5f);
        list.measure(0, 0);
        list.layout(0, 0, 480, 200);
        PersonalInfoTest.tap(list.getChildAt(1));
        // An AI effect asks the server for its picture, by its id and the uploaded picture's URL.
        AppStart.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/userplatform/apk/imageEffect/queryByEffectId ")
                && r.contains("imageEffectId=1") && r.contains("imageUrl=" + System.getProperty("account.server") + "avatar/")));
        // The effect's picture is downloaded and shown in place of the original; the apply button comes back.
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return page.effectView.getBitmap() != page.presenter.originBitmap && page.submitButton.button.isEnabled();
        });
        // The toolbar's save item, enabled once the effect is there, saves its picture where the app saves one: the
        // media store's DCIM/vivoAccount, as IMG_ and the time.
        VToolbar bar = page.findViewById(R.id.toolbar);
        assertTrue(AppStart.standsOnPage(bar.w0) && AppStart.standsOnPage(bar.l(page.saveItemId).menuItemView));
        assertTrue(bar.l(page.saveItemId).isEnabled());
        PersonalInfoTest.tap(bar.l(page.saveItemId).menuItemView);
        AppStart.waitFor(() -> page.getString(R.string.save_image_success_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.save_image_success_toast), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/vivoAccount").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap picture = page.effectView.getBitmap();
        BufferedImage file = ImageIO.read(saved[0]);
        assertEquals(picture.getWidth(), file.getWidth());
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), file.getRGB(file.getWidth() / 2, file.getHeight() / 2));
        // Only the chosen effect's tile carries the selected mark.
        for (int i = 0; i < 3; i++) {
            assertEquals("mark on row " + i, i == 1, list.getChildAt(i).getBackground().getAlpha() > 0);
        }
        // The "Making the effect" tip stands in the loading container, which the page hides once the effect is there.
        View tips = page.findViewById(R.id.tv_tips);
        assertEquals(page.findViewById(R.id.rl_loading), tips.getParent());
        assertFalse(tips.isShown());
        // Applying the grey picture crops it and uploads it as the account's avatar.
        Map<String, String> account = server.accounts.get(AccountServer.openid(PHONE));
        String before = account.get("smallAvatar");
        PersonalInfoTest.tap(page.submitButton.button);
        ClipImageActivity clip = (ClipImageActivity) AppStart.showNext();
        assertEquals("Grey", clip.getIntent().getStringExtra("imageEffectName"));
        PersonalInfoTest.tap(clip.findViewById(R.id.commit_btn_parent));
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return clip.isFinishing();
        });
        assertNotEquals(before, account.get("smallAvatar"));
        assertTrue(account.get("smallAvatar").startsWith(System.getProperty("account.server") + "avatar/"));
        // The bar's arrow leaves the effects page.
        PersonalInfoTest.tap(bar.w0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
        AppStart.signedIn(PHONE);
        Activity info = AppStart.show(AppStart.entry("bbkaccount://account.evmerel.com/accountPersonalInfo", ""));
        info = AppStart.showNext();
        PersonalInfoTest.tap(info.findViewById(R.id.layout_photo));
        ListView options = PersonalInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        // The gallery answers with the picture chosen.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictures.get(1)));
        ClipImageActivity clip = (ClipImageActivity) AppStart.showNext();
        PersonalInfoTest.tap(clip.findViewById(R.id.commit_btn_parent));
        // The upload's answer is handed on 2 s after it arrives.
        AppStart.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return clip.isFinishing();
        });
        assertTrue(clip.isFinishing());
        assertEquals(clip.getString(R.string.upload_info_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> account = server.accounts.get(AccountServer.openid(PHONE));
        // The crop page draws the picture: the upload's middle is the garden's green, not a blank bitmap.
        BufferedImage upload = ImageIO.read(new java.io.ByteArrayInputStream(server.uploads.get(account.get("openid"))));
        int middle = upload.getRGB(upload.getWidth() / 2, upload.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Math.abs((middle >> 16 & 0xff) - 0x33) < 8
                && Math.abs((middle >> 8 & 0xff) - 0xaa) < 8 && Math.abs((middle & 0xff) - 0x55) < 8);
        assertTrue(account.get("smallAvatar").startsWith(System.getProperty("account.server") + "avatar/"));
    }

    @Test
    public void anUploadWrittenAgainGoesWholeToTheNewConnection() throws Exception {
        MultipartBody parts = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("openid", "1").build();
        ProgressRequestBody body = new ProgressRequestBody(parts, null);
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        assertEquals(parts.contentLength(), again.size());
    }

    @Test
    public void anUploadWhoseConnectionBreaksFails() {
        ProgressRequestBody body = new ProgressRequestBody(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("openid", "1").build(), null);
        BufferedSink broken = Okio.buffer(Okio.sink(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("connection reset");
            }
        }));
        assertThrows(IOException.class, () -> body.writeTo(broken));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void avatarLibraryListsTheServersAvatarsAndKeepsThePick() throws Exception {
        BigAvatarActivity bigAvatar = bigAvatar();
        PersonalInfoTest.tap(bigAvatar.findViewById(R.id.avatar_item));
        AvatarLibraryActivity library = (AvatarLibraryActivity) AppStart.showNext();
        // The server's library avatars, each named and drawn with its picture; none is current yet.
        AppStart.waitFor(() -> library.adapter.getItemCount() == 3 && ((android.widget.ImageView) library.recyclerView.getChildAt(1)
                .findViewById(R.id.avatar)).getDrawable() != null);
        assertEquals("Ocean", library.adapter.items.get(1).nickname);
        assertFalse(library.adapter.items.get(1).verified);
        // The tile's tap area holds its picture; the preview stands the avatar in its case's middle.
        assertEquals(library.avatarImage.getTop() + library.avatarImage.getBottom(), library.avatarCaseImage.getTop() + library.avatarCaseImage.getBottom());
        assertTrue(library.recyclerView.getChildAt(1).findViewById(R.id.avatar_group).getHeight() > 0);
        PersonalInfoTest.tap(library.recyclerView.getChildAt(1).findViewById(R.id.avatar_group));
        // Turned with the pick saved, the page still offers to save it.
        android.os.Bundle turned = new android.os.Bundle();
        turned.putInt("mCurrentPosition", library.currentPosition);
        AvatarLibraryActivity turnedLibrary = Robolectric.buildActivity(AvatarLibraryActivity.class, library.getIntent()).setup(turned).get();
        // (The cached list is shown at once; the server's answer binds the restored pick.)
        AppStart.waitFor(() -> turnedLibrary.adapter.getItemCount() == 3 && turnedLibrary.changeButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, turnedLibrary.changeButton.getVisibility());
        turnedLibrary.finish();
        PersonalInfoTest.tap(library.changeButton);
        AppStart.waitFor(() -> "avatar-ocean".equals(server.decorations.get(AccountServer.openid(PHONE)).get("1")));
        assertEquals("avatar-ocean", server.decorations.get(AccountServer.openid(PHONE)).get("1"));
        library.finish();
        // Opened again, the page marks the pick as the current avatar.
        PersonalInfoTest.tap(bigAvatar.findViewById(R.id.avatar_item));
        AvatarLibraryActivity again = (AvatarLibraryActivity) AppStart.showNext();
        AppStart.waitFor(() -> again.adapter.getItemCount() == 3 && again.adapter.items.get(1).verified);
        assertTrue(again.adapter.items.get(1).verified);
        assertEquals(again.getString(R.string.current_using), again.changeButton.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void dressUpOffersTheServersCasesAndWallsAndSavesBoth() throws Exception {
        AppStart.signedIn(PHONE);
        PersonalSyviNexActivity dressUp = dressUp();
        assertEquals(2, ((com.torviria.widget.tabs.VTabLayout) dressUp.findViewById(R.id.dress_up_tabLayout)).getTabCount());
        AvatarCaseFragment cases = (AvatarCaseFragment) dressUp.getFragment(0);
        BackgroundWallFragment walls = (BackgroundWallFragment) dressUp.getFragment(1);
        // "No case" first, then the server's three cases; its default wall, then its three others.
        AppStart.waitFor(() -> cases.adapter.getItemCount() == 4 && walls.adapter.getItemCount() == 4);
        assertEquals("Red ring", ((AvatarCaseItem) cases.adapter.items.get(2)).getAvatarCaseName());
        assertEquals("Lagoon", ((BackgroundWallItem) walls.adapter.items.get(2)).getBcWallName());
        // Nothing changed yet: the button shows the decorations in use, disabled; a pick makes it "Save".
        assertFalse(dressUp.commitButton.isEnabled());
        assertEquals(dressUp.getString(R.string.current_using), dressUp.commitButton.getText().toString());
        PersonalInfoTest.tap(cases.recyclerView.getChildAt(2).findViewById(R.id.avatar_case_group));
        assertTrue(dressUp.commitButton.isEnabled());
        assertEquals(dressUp.getString(R.string.save), dressUp.commitButton.getText().toString());
        dressUp.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        PersonalInfoTest.tap(walls.recyclerView.getChildAt(2).findViewById(R.id.background_wall_group));
        PersonalInfoTest.tap(dressUp.commitButton);
        Map<String, String> chosen = server.decorations.get(AccountServer.openid(PHONE));
        AppStart.waitFor(() -> chosen.containsKey("2") && chosen.containsKey("3"));
        assertEquals("case-red", chosen.get("2"));
        assertEquals("wall-lagoon", chosen.get("3"));
        // The preview stands the picked case around the avatar, on the wall.
        assertEquals(dressUp.avatarImage.getTop() + dressUp.avatarImage.getBottom(), dressUp.avatarCaseView.getTop() + dressUp.avatarCaseView.getBottom());
    }

    @Test
    public void dressUpAsksBeforeLeavingAPickUnsaved() throws Exception {
        AppStart.signedIn(PHONE);
        String openid = AccountServer.openid(PHONE);
        Map<String, String> before = new HashMap<>(server.decorations.getOrDefault(openid, Map.of()));
        // A case picked, then back: "Leave directly" closes the page and stores nothing.
        PersonalSyviNexActivity dressUp = pickPurpleCaseAndGoBack();
        PersonalInfoTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(dressUp.isFinishing());
        assertEquals(before, server.decorations.getOrDefault(openid, Map.of()));
        // Again, then "Save and leave": the pick is stored and the page closes.
        PersonalSyviNexActivity again = pickPurpleCaseAndGoBack();
        PersonalInfoTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        AppStart.waitFor(again::isFinishing);
        assertEquals("case-purple", server.decorations.get(openid).get("2"));
        assertTrue(again.isFinishing());
    }

    /** Opens the dress-up page, picks the purple case and goes back: the page asks whether to save it. */
    private static PersonalSyviNexActivity pickPurpleCaseAndGoBack() throws Exception {
        PersonalSyviNexActivity dressUp = dressUp();
        AvatarCaseFragment cases = (AvatarCaseFragment) dressUp.getFragment(0);
        AppStart.waitFor(() -> cases.adapter.getItemCount() == 4);
        PersonalInfoTest.tap(cases.recyclerView.getChildAt(3).findViewById(R.id.avatar_case_group));
        dressUp.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !dressUp.isFinishing());
        assertEquals(dressUp.getString(R.string.leave_directly), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(dressUp.getString(R.string.save_and_leave), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return dressUp;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void avatarLibraryBarReadsOnADarkWall() throws Exception {
        // The dress-up page saves the dark Night wall.
        AppStart.signedIn(PHONE);
        PersonalSyviNexActivity dressUp = dressUp();
        dressUp.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        BackgroundWallFragment walls = (BackgroundWallFragment) dressUp.getFragment(1);
        AppStart.waitFor(() -> walls.adapter.getItemCount() == 4);
        PersonalInfoTest.tap(walls.recyclerView.getChildAt(3).findViewById(R.id.background_wall_group));
        PersonalInfoTest.tap(dressUp.commitButton);
        AppStart.waitFor(() -> "wall-night".equals(server.decorations.get(AccountServer.openid(PHONE)).get("3")));
        dressUp.finish();
        BigAvatarActivity bigAvatar = bigAvatar();
        PersonalInfoTest.tap(bigAvatar.findViewById(R.id.avatar_item));
        AvatarLibraryActivity library = (AvatarLibraryActivity) AppStart.showNext();
        // (Until the wall's picture replaces its light placeholder and stays: the server's answer binds the cached
        // wall again, its placeholder first.)
        Bitmap[] wall = new Bitmap[1];
        int[] steady = {0};
        AppStart.waitFor(() -> {
            Bitmap shown = library.backgroundImage.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) library.backgroundImage.getDrawable()).getBitmap() : null;
            steady[0] = shown != null && shown == wall[0] ? steady[0] + 1 : 0;
            wall[0] = shown;
            return library.adapter.getItemCount() == 3 && steady[0] >= 3 && Color.luminance(shown.getPixel(0, 0)) < 0.1f;
        });
        // The bar stands over the wall's top, the avatar and its case whole on the wall below it.
        View bar = library.findViewById(R.id.toolbar);
        assertTrue(window(library.avatarCaseImage)[1] >= window(bar)[1] + bar.getHeight());
        assertTrue(window(library.avatarCaseImage)[1] + library.avatarCaseImage.getHeight()
                <= window(library.backgroundImage)[1] + library.backgroundImage.getHeight());
        // The arrow reads on what is drawn behind it (the page drawn without the arrow).
        View arrow = ((VToolbar) bar).w0;
        int x = window(arrow)[0] + arrow.getWidth() / 2;
        int y = window(arrow)[1] + arrow.getHeight() / 2;
        float shown = Color.luminance(drawn(library).getPixel(x, y));
        arrow.setVisibility(View.INVISIBLE);
        float behind = Color.luminance(drawn(library).getPixel(x, y));
        assertTrue(contrast(shown, behind) >= 3f);
        // So does the title, its colour on the wall behind its top left corner.
        assertTrue(textContrast(library, DevicesTest.text(bar, String.valueOf(((VToolbar) bar).getTitle()))) >= 4.5f);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void wallPicturesShowAtALargerDisplaySize() throws Exception {
        // The phone's display size is set one step above normal (level 3).
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_settings_density_index", 3);
        AppStart.signedIn(PHONE);
        PersonalSyviNexActivity dressUp = dressUp();
        dressUp.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        BackgroundWallFragment walls = (BackgroundWallFragment) dressUp.getFragment(1);
        AppStart.waitFor(() -> walls.adapter.getItemCount() == 4);
        // Each wall's picture fills its tile.
        View wall = walls.recyclerView.getChildAt(3).findViewById(R.id.background_wall);
        assertTrue(wall.getWidth() + "x" + wall.getHeight(), wall.getWidth() > 0 && wall.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aSavedWallTheServerNoLongerListsLeavesTheWallInUseMarked() throws Exception {
        AppStart.signedIn(PHONE);
        PersonalSyviNexActivity dressUp = dressUp();
        dressUp.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        BackgroundWallFragment walls = (BackgroundWallFragment) dressUp.getFragment(1);
        AppStart.waitFor(() -> walls.adapter.getItemCount() == 4);
        PersonalInfoTest.tap(walls.recyclerView.getChildAt(3).findViewById(R.id.background_wall_group));
        // Night picked, the server then drops Lagoon and Night: saved, the list shows the default wall in use.
        List<JSONObject> gone = new ArrayList<>(server.catalogue.subList(8, 10));
        server.catalogue.removeAll(gone);
        try {
            PersonalInfoTest.tap(dressUp.commitButton);
            AppStart.waitFor(() -> walls.adapter.getItemCount() == 2);
            assertTrue(((BackgroundWallItem) walls.adapter.items.get(0)).isChoosen());
        } finally {
            server.catalogue.addAll(gone);
        }
    }

    /** Opens the dress-up page from its entry. */
    private static PersonalSyviNexActivity dressUp() throws Exception {
        AppStart.show(AppStart.entry("bbkaccount://account.evmerel.com/personalSyviNex", ""));
        return (PersonalSyviNexActivity) AppStart.showNext();
    }

    /** The contrast ratio of two luminances. */
    private static float contrast(float a, float b) {
        return (Math.max(a, b) + 0.05f) / (Math.min(a, b) + 0.05f);
    }

    /** The contrast ratio of the text view's colour to what the page draws at its top left corner, behind its text. */
    private static float textContrast(Activity page, TextView view) {
        return contrast(Color.luminance(view.getCurrentTextColor()), Color.luminance(drawn(page).getPixel(window(view)[0], window(view)[1])));
    }

    /** The view's place in its window. */
    private static int[] window(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** The page as it is drawn. */
    private static Bitmap drawn(Activity page) {
        View decor = page.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    public void dynamicAvatarOpensTheEditorAtTheAvatarPageItsConfigNames() throws Exception {
        AppStart.signedIn(PHONE);
        Activity guide = AppStart.show(AppStart.entry("com.evmerel.account.DYNAMIC_AVATAR", "fromType=3"));
        AppStart.waitFor(guide::isFinishing);
        // The guide asks the server for the avatar config and opens the editor at its avatarUrl, from the entry's fromType.
        AvatarActivity editor = (AvatarActivity) AppStart.showNext();
        assertEquals(server.avatarUrl + "?from=3", shadowOf(editor.getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void avatarEditorAndWallpaperPreviewFillThePage() throws Exception {
        AppStart.signedIn(PHONE);
        // The avatar editor's web page fills the container it is put in.
        AvatarActivity editor = (AvatarActivity) AppStart.show(AppStart.entry("com.vivo.avatar.core.AvatarActivity", ""));
        assertTrue(editor.findViewById(R.id.ll_content).getHeight() > editor.getWindow().getDecorView().getHeight() / 2);
        // The page hands its wallpaper picture to the bridge, which fetches it into the app's files for the preview.
        byte[] png = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png").toPath());
        server.uploads.put("wallpaper", png);
        AvatarJsInterfaceImpl bridge = (AvatarJsInterfaceImpl) shadowOf(editor.getWebView()).getJavascriptInterface("portrait");
        // A picture the server does not hold: the bridge shows its fetch failure and opens no preview.
        bridge.uploadPicWallPaper(System.getProperty("account.server") + "avatar/unknown", "");
        AppStart.waitFor(() -> editor.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(editor.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        bridge.uploadPicWallPaper(System.getProperty("account.server") + "avatar/wallpaper", "");
        Activity preview = AppStart.showNext();
        assertArrayEquals(png, Files.readAllBytes(new File(preview.getIntent().getStringExtra("pic_path")).toPath()));
        // The wallpaper preview's set-wallpaper control is a button with its text on the page.
        TextView set = preview.findViewById(R.id.btn_set_wallpaper);
        assertEquals(preview.getString(R.string.wallpaper_set), set.getText().toString());
        assertTrue(AppStart.standsOnPage(set) && set.getHeight() < preview.getWindow().getDecorView().getHeight() / 4);
        // Setting it keeps the picture's path for the wallpaper service and asks the system to set that live wallpaper.
        PersonalInfoTest.tap(set);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(preview).getNextStartedActivity().getAction());
    }

    @Test
    public void avatarEditorClosesWhenItsPageRendererIsGone() throws Exception {
        AppStart.signedIn(PHONE);
        AvatarActivity editor = (AvatarActivity) AppStart.show(AppStart.entry("com.vivo.avatar.core.AvatarActivity", ""));
        WebView page = editor.getWebView();
        // The system ends the page's renderer: the editor lets the dead web view go and closes.
        shadowOf(page).getWebViewClient().onRenderProcessGone(page, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return false;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        });
        assertNull(editor.getWebView());
        assertTrue(editor.isFinishing());
    }

    /** Writes a picture of one colour into the app's files and puts it in the phone's album. */
    private Uri picture(String name, int colour) throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, colour);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The phone's media store, which Robolectric lacks: the pictures put in it, each a file. */
    public static class MediaStoreProvider extends ContentProvider {

        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            // A picture an app saves gets its file under the storage's relative path, its name and its type's extension.
            if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
                String type = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
                row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                        + "/" + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "." + type.substring(type.indexOf('/') + 1)).getPath());
            }
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(row.getAsString("_id"))) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = new File(rows.get((int) ContentUris.parseId(uri) - 1).getAsString("_data"));
                file.getParentFile().mkdirs();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
