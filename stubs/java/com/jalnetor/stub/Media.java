package com.jalnetor.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the content server's media files: the song files (Matroska with an original and a
 * backing audio track), the cover/banner pictures and the update package. Everything is made in
 * memory, so no media file is kept in the repository.
 */
public final class Media {
    /** Sample rate of both audio tracks, in Hz (mono, 16-bit little-endian PCM). */
    public static final int SAMPLE_RATE = 8000;
    /** Length of every song, in milliseconds. */
    public static final int DURATION_MS = 3000;
    /** Length of one block of samples, in milliseconds. */
    private static final int BLOCK_MS = 100;

    private Media() {
    }

    /** Pitch of the "voice" of a song; songs differ by id. */
    private static int toneHz(int songId) {
        return 330 + 10 * Math.floorMod(songId, 32);
    }

    /**
     * A Matroska file of DURATION_MS with two audio tracks of PCM: track 1 "原唱" (the original,
     * default track: voice tone plus accompaniment) and track 2 "伴唱" (the backing: accompaniment
     * only).
     */
    public static byte[] song(int songId) {
        int voice = toneHz(songId);
        int accomp = voice / 2;
        byte[] header = el(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8),
                str(0x4282, "matroska"), uint(0x4287, 4), uint(0x4285, 2));
        byte[] info = el(0x1549A966, uint(0x2AD7B1, 1000000), flt(0x4489, DURATION_MS),
                str(0x4D80, "stub"), str(0x5741, "stub"));
        byte[] tracks = el(0x1654AE6B, track(1, "原唱"), track(2, "伴唱"));
        // One cluster (timecodes in ms, relative to 0); the blocks of the two tracks interleave.
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        write(blocks, uint(0xE7, 0));
        int perBlock = SAMPLE_RATE * BLOCK_MS / 1000;
        for (int t = 0; t < DURATION_MS; t += BLOCK_MS) {
            int first = t * SAMPLE_RATE / 1000;
            write(blocks, block(1, t, pcm(first, perBlock, voice, accomp)));
            write(blocks, block(2, t, pcm(first, perBlock, 0, accomp)));
        }
        byte[] cluster = el(0x1F43B675, blocks.toByteArray());
        return cat(header, el(0x18538067, info, tracks, cluster));
    }

    /** A 16x16 PNG filled with one colour (0xRRGGBB). */
    public static byte[] picture(int rgb) {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] ihdr = cat(be(size, 4), be(size, 4), new byte[]{8, 2, 0, 0, 0});
        return cat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", ihdr), chunk("IDAT", z.toByteArray()), chunk("IEND", new byte[0]));
    }

    /** The update package: a plain zip, not an apk signed like the app, so it must not be installed. */
    public static byte[] updateApk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("readme.txt");
            entry.setTime(315532800000L); // fixed (1980-01-01), so every call gives the same bytes
            zip.putNextEntry(entry);
            zip.write("update stand-in, not a signed apk".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] track(int number, String name) {
        byte[] audio = el(0xE1, flt(0xB5, SAMPLE_RATE), uint(0x9F, 1), uint(0x6264, 16));
        return el(0xAE, uint(0xD7, number), uint(0x73C5, number), uint(0x83, 2), uint(0x88, number == 1 ? 1 : 0),
                str(0x86, "A_PCM/INT/LIT"), str(0x536E, name), audio);
    }

    /** A SimpleBlock: track number, timecode relative to the cluster, keyframe flag, data. */
    private static byte[] block(int track, int timecode, byte[] data) {
        return el(0xA3, new byte[]{(byte) (0x80 | track), (byte) (timecode >> 8), (byte) timecode, (byte) 0x80}, data);
    }

    /** count samples from sample first: a tone at hzA (0 = none) plus a softer one at hzB. */
    private static byte[] pcm(int first, int count, int hzA, int hzB) {
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            double t = (double) (first + i) / SAMPLE_RATE;
            double v = 6000 * Math.sin(2 * Math.PI * hzA * t) + 3000 * Math.sin(2 * Math.PI * hzB * t);
            int s = (int) v;
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    // ---- a small EBML writer: element = id, size (vint), data ----

    private static byte[] el(int id, byte[]... parts) {
        byte[] data = cat(parts);
        long len = data.length;
        int n = 1;
        while (len >= (1L << (7 * n)) - 1) n++;
        byte[] size = be(len, n);
        size[0] |= (byte) (0x80 >> (n - 1));
        int idLen = id > 0xFFFFFF ? 4 : id > 0xFFFF ? 3 : id > 0xFF ? 2 : 1;
        return cat(be(id, idLen), size, data);
    }

    private static byte[] uint(int id, long v) {
        int n = 1;
        while (n < 8 && (v >>> (8 * n)) != 0) n++;
        return el(id, be(v, n));
    }

    private static byte[] flt(int id, double v) {
        return el(id, be(Double.doubleToLongBits(v), 8));
    }

    private static byte[] str(int id, String s) {
        return el(id, s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] body = cat(type.getBytes(StandardCharsets.US_ASCII), data);
        CRC32 crc = new CRC32();
        crc.update(body);
        return cat(be(data.length, 4), body, be(crc.getValue(), 4));
    }

    private static byte[] be(long v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >>> (8 * (n - 1 - i)));
        return b;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) write(out, p);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }
}
