// Stand-in for what Android supplies and Robolectric lacks (see README, Stand-ins).
package host;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's media decoder behind MediaPlayer: a source opens when its bytes start
 * with a known audio or video container signature (MP3, ADTS AAC, MP4/3GP/MOV, WAV, AVI, FLAC,
 * Ogg, MIDI, AMR, Matroska/WebM) and is refused otherwise, as a damaged file would be.
 */
public class MediaDecoder implements ShadowMediaPlayer.MediaInfoProvider {

    /** Puts this decoder behind every MediaPlayer of the test. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new MediaDecoder());
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        String uri = ReflectionHelpers.getField(source, "dataSource");
        byte[] head = new byte[12];
        int length = 0;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            for (int count; length < head.length && (count = in.read(head, length, head.length - length)) > 0; ) length += count;
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return length == head.length && isMedia(head) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null;
    }

    private static boolean isMedia(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int b0 = head[0] & 0xff, b1 = head[1] & 0xff;
        return text.startsWith("ID3") || (b0 == 0xff && (b1 & 0xe0) == 0xe0)
                || text.startsWith("ftyp", 4)
                || (text.startsWith("RIFF") && (text.startsWith("WAVE", 8) || text.startsWith("AVI ", 8)))
                || text.startsWith("fLaC") || text.startsWith("OggS") || text.startsWith("MThd") || text.startsWith("#!AMR")
                || (b0 == 0x1a && b1 == 0x45 && (head[2] & 0xff) == 0xdf && (head[3] & 0xff) == 0xa3);
    }
}
