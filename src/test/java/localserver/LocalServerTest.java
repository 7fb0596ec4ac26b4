/*
 * Tests of the local stand-in for the app's cloud servers: the app's own network classes read its real
 * answers for a folder made in the test (one test a group of paths).
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.base.NetdiskRequestParamsCreator;
import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.base.imageloader.ThumbnailLoader;
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType;
import com.baidu.netdisk.base.network.ServerAddress;
import com.baidu.netdisk.businessplatform.io.VipCardApi;
import com.baidu.netdisk.biz.register.CloudFileRegister;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.io.model.GetDirectoryListResponse;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.tv.recent.api.RecentRecordApi;
import com.baidu.netdisk.tv.recent.report.api.RecentReportApi;
import com.baidu.netdisk.tv.recent.report.model.CommonReportModel;
import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;
import com.baidu.netdisk.tv.search.api.ListItem;
import com.baidu.netdisk.tv.search.api.SearchApi;
import com.baidu.netdisk.tv.search.api.SearchResponse;
import com.baidu.netdisk.devicecommunication.qr.api.QRApi;
import com.baidu.netdisk.account.io.model.VipCardResponse;
import com.baidu.netdisk.home.projection.ProjectionApi;
import com.baidu.netdisk.home.projection.ProjectionWireResponse;
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResponse;
import com.baidu.netdisk.tv.subtitle.request.AiSubtitleRequest;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils;
import com.baidu.netdisk.tv.personalcenter.model.ProtocolConfigResponse;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.baidu.netdisk.tv.personalcenter.protocol.ProtocolConfigApi;
import com.baidu.netdisk.tv.personalcenter.protocol.QuotaApi;
import com.baidu.vast.TextureMediaPlayer;
import com.torsavio.kotlin.extension.fp.Either;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DriveServer server;
    private File drive;
    private final Evidence evidence = new Evidence("42", "bduss-local");

    @Before
    public void start() throws IOException {
        drive = tmp.newFolder("drive");
        server = DriveServer.start(drive, 0);
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /** An MP4 of the given length: ftyp, mdat, then moov with the movie header and a track header. */
    public static void writeMp4(File f, int seconds, int width, int height) throws IOException {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0);
        m.writeInt(0);
        m.writeInt(0);
        m.writeInt(1000);
        m.writeInt(seconds * 1000);
        m.write(new byte[80]);
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.writeInt(0);
        t.write(new byte[72]);
        t.writeInt(width << 16);
        t.writeInt(height << 16);
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(new DataOutputStream(trak), "tkhd", tkhd.toByteArray());
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        DataOutputStream mo = new DataOutputStream(moov);
        box(mo, "mvhd", mvhd.toByteArray());
        box(mo, "trak", trak.toByteArray());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            box(out, "ftyp", "isom0200".getBytes(StandardCharsets.US_ASCII));
            box(out, "mdat", new byte[64 * 1024]);
            box(out, "moov", moov.toByteArray());
        }
    }

    private static void box(DataOutputStream out, String type, byte[] payload) throws IOException {
        out.writeInt(8 + payload.length);
        out.writeBytes(type);
        out.write(payload);
    }

    @Test
    public void streamAddressOfTheAppPlaysTheServedVideoForItsRealLength() throws Exception {
        new File(drive, "movies").mkdir();
        writeMp4(new File(drive, "movies/trip.mp4"), 95, 1280, 720);

        // the app's start sets the common request params (a no-op when it already has)
        RequestCommonParams.setCommonParamsCreator(new NetdiskRequestParamsCreator());
        String url = VideoResolutionUtils.INSTANCE.getSmoothPlayPath(evidence.getBduss(), "/movies/trip.mp4",
                "M3U8_AUTO_480", false);
        assertTrue(url, url.startsWith(server.baseUrl() + "/api/streaming?"));

        TextureMediaPlayer player = new TextureMediaPlayer(RuntimeEnvironment.getApplication());
        player.setSource(url);
        assertEquals(0, player.prepareAsync());
        long deadline = System.currentTimeMillis() + 10_000;
        while (player.getDuration() <= 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(95_000, player.getDuration());
    }

    @Test
    public void thumbnailAddressOfTheAppGivesTheServedImageScaled() throws Exception {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", new File(drive, "photo.jpg"));

        String url = new ThumbnailLoader(RuntimeEnvironment.getApplication())
                .getThumbnailUrl(new PreloadItem("/photo.jpg", null), ThumbnailSizeType.LIST_THUMBNAIL_SIZE);
        Bitmap bitmap;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        assertNotNull(url, bitmap);
        assertEquals(120, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
    }

    @Test
    public void quotaCountsTheServedFiles() throws Exception {
        Files.write(new File(drive, "a.bin").toPath(), new byte[1234]);
        new File(drive, "sub").mkdir();
        Files.write(new File(drive, "sub/b.bin").toPath(), new byte[766]);

        Either<?, Quota> result = new QuotaApi(evidence).fetchQuota(RuntimeEnvironment.getApplication(), "42");
        assertTrue(String.valueOf(result), result instanceof Either.Right);
        Quota quota = ((Either.Right<Quota>) result).getValue();
        assertEquals(2000, quota.used);
        assertTrue(quota.total > quota.used);
    }

    @Test
    public void remoteConfigAreaKeptByTheServerReachesTheProtocolParser() throws Exception {
        File config = new File(drive, ".config");
        config.mkdir();
        Files.write(new File(config, "netdisk_wangpan_protocol.json").toPath(),
                ("{\"cfg_list\":[{\"node_key\":\"privacy\",\"url\":\"" + server.baseUrl()
                        + "/protocol/privacy.json\"}]}").getBytes(StandardCharsets.UTF_8));

        Either<Throwable, ProtocolConfigResponse> result = new ProtocolConfigApi(evidence).fetchProtocolConfig();
        assertTrue(String.valueOf(result), result instanceof Either.Right);
        ProtocolConfigResponse response = ((Either.Right<ProtocolConfigResponse>) result).getValue();
        assertEquals("privacy", response.getProtocol().getCfgList().get(0).getNodeKey());
        assertFalse(server.posted("/api/getsyscfg").isEmpty());
    }

    @Test
    public void membershipNeverMakesTheAccountVip() {
        Either<Throwable, VipCardResponse> result = new VipCardApi(evidence).getVipCard();
        assertTrue(String.valueOf(result), result instanceof Either.Right);
        VipCardResponse card = ((Either.Right<VipCardResponse>) result).getValue();
        assertEquals(0, card.getVipInfo().getStatus());
        assertEquals(0, card.getSvipInfo().getStatus());
    }

    @Test
    public void castPlaylistPushedByThePhoneReachesTheTv() throws Exception {
        writeMp4(new File(drive, "show.mp4"), 30, 640, 360);
        long fsid = server.fsId("/show.mp4");
        String form = "session_id=s1&na_device_id=tv-1&media_type=video&fsids="
                + URLEncoder.encode("[\"" + fsid + "\"]", "UTF-8");
        HttpURLConnection phone = (HttpURLConnection) new URL(server.baseUrl() + "/cast/phone/push").openConnection();
        phone.setDoOutput(true);
        phone.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, phone.getResponseCode());

        ProjectionWireResponse playlist = new ProjectionApi().getPlaylist("s1", "tv-1");
        assertEquals(0, playlist.getErrno());
        assertEquals(String.valueOf(fsid), playlist.getData().getJSONArray("list").getJSONObject(0).getString("fsid"));
    }

    @Test
    public void subtitleBesideTheVideoIsReportedDone() throws Exception {
        writeMp4(new File(drive, "talk.mp4"), 10, 640, 360);
        Files.write(new File(drive, "talk.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nhi\n".getBytes(StandardCharsets.UTF_8));

        AiSubtitleResponse response = new AiSubtitleRequest(evidence)
                .requestAutoSubtitle("query", String.valueOf(server.fsId("/talk.mp4")), null, null);
        assertEquals(0, response.errno);
        assertEquals(300, response.getRes().getSubtitleStatus().getCurrentStatus());
    }

    @Test
    public void cstoreKeepsTheQrDataAndTheStatusThePhoneSets() throws Exception {
        QRApi api = new QRApi(evidence.getBduss(), evidence.getUid());
        String identity = api.uploadQRData("{\"device\":\"tv-1\"}");
        assertNotNull(identity);
        assertEquals(Integer.valueOf(0), api.queryQRStatus(identity));

        HttpURLConnection phone = (HttpURLConnection) new URL(server.baseUrl() + "/api/cstore/set?identity="
                + identity + "&status=1").openConnection();
        assertEquals(200, phone.getResponseCode());
        assertEquals(Integer.valueOf(1), api.queryQRStatus(identity));
    }

    @Test
    public void metadataOfServedFilesIsParsedIntoCloudFiles() throws Exception {
        new File(drive, "docs").mkdir();
        Files.write(new File(drive, "docs/notes.txt").toPath(), "twelve bytes".getBytes(StandardCharsets.UTF_8));

        CloudFileRegister.Companion.init(); // as the app's start does
        GetMetaResponse response = new CloudFileMetaApi(evidence.getBduss(), evidence.getUid())
                .getFileMetas(Arrays.asList("/docs", "/docs/notes.txt"), true);
        CloudFile dir = response.info[0];
        CloudFile file = response.info[1];
        assertEquals("docs", dir.filename);
        assertEquals(1, dir.isDir);
        assertEquals("notes.txt", file.filename);
        assertEquals(12, file.size);
        assertEquals(server.fsId("/docs/notes.txt"), file.id);
        assertTrue(file.dlink, file.dlink.startsWith(server.baseUrl()));
    }

    @Test
    public void searchByNameFindsTheServedFiles() throws Exception {
        new File(drive, "2024").mkdir();
        writeMp4(new File(drive, "2024/Beach Trip.mp4"), 5, 640, 360);
        Files.write(new File(drive, "trip-plan.txt").toPath(), new byte[3]);
        Files.write(new File(drive, "other.txt").toPath(), new byte[3]);

        Either<?, SearchResponse> result = new SearchApi(evidence).search("trip", 100);
        assertTrue(String.valueOf(result), result instanceof Either.Right);
        List<ListItem> hits = ((Either.Right<SearchResponse>) result).getValue().getData().getList();
        assertEquals(2, hits.size());
        assertEquals("/2024/Beach Trip.mp4", hits.get(0).getPath());
        assertEquals(1, hits.get(0).getCategory());
        assertEquals("trip-plan.txt", hits.get(1).getServerFilename());
    }

    @Test
    public void reportedRecentRecordComesBackInTheRecentList() throws Exception {
        writeMp4(new File(drive, "seen.mp4"), 20, 640, 360);
        CommonReportModel model = new CommonReportModel(CommonReportModel.REPORT_TYPE_PREVIEW);
        model.setReportType(CommonReportModel.REPORT_TYPE_PREVIEW);
        model.mPath = "/seen.mp4";
        model.mCategory = 1;
        model.mOperateTime = 1_700_000_000L;
        assertTrue(new RecentReportApi(evidence.getBduss(), evidence.getUid())
                .report(Collections.<IReportable>singletonList(model)));

        RecentRecordResponse recent = new RecentRecordApi(evidence.getBduss(), evidence.getUid())
                .getRecentList("/", true);
        assertEquals(1, recent.mDetailList.size());
        assertEquals(1, recent.mDetailList.get(0).videoNum);
        assertEquals("/seen.mp4", recent.mDetailList.get(0).mDetails.get(0).path);
        assertEquals(20, recent.mDetailList.get(0).mDetails.get(0).duration);
    }

    @Test
    public void listingOfAServedFolderIsParsedIntoCloudFiles() throws Exception {
        new File(drive, "movies/old").mkdirs();
        writeMp4(new File(drive, "movies/b.mp4"), 7, 640, 360);
        Files.write(new File(drive, "movies/a.txt").toPath(), new byte[5]);
        CloudFileRegister.Companion.init(); // as the app's start does

        GetDirectoryListResponse listing = new CloudFileApi(evidence.getBduss(), evidence.getUid()).getDirectoryList(
                NetworkSpaceType.PERSONAL, null, false, "/movies", 0, 100, "name", false, true,
                new ClassParser<>(GetDirectoryListResponse.class));
        StringBuilder rows = new StringBuilder();
        for (CloudFile f : listing.list) {
            rows.append(f.path).append('|').append(f.filename).append('|').append(f.isDir).append('|').append(f.size).append(' ');
        }
        assertEquals("/movies/old|old|1|0 /movies/a.txt|a.txt|0|5 /movies/b.mp4|b.mp4|0|"
                + new File(drive, "movies/b.mp4").length() + " ", rows.toString());
        assertNotNull(listing.list[2].thumbs);
    }
}
