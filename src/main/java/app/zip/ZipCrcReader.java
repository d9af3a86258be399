/*
 * Computes a CRC-32 over a zip file's central directory. computeZipCrc opens the file read-only
 * and closes it in every case. findEndOfCentralDirectory scans backward for the end record and
 * reads the directory's size and offset from it. computeCrc then seeks to that offset and
 * checksums exactly that many bytes.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrcReader {

    static long computeCrc(final RandomAccessFile raf, final CentralDirectoryInfo cdi)
        throws IOException {
        final CRC32 crc = new CRC32();

        long remaining = cdi.size;

        raf.seek(cdi.offset);

        final int bufferSize = 16 * 1024;
        byte[] buffer = new byte[bufferSize];
        // Each read takes at most 16 KB, or less when less of the directory remains.
        int read = raf.read(buffer, 0, (int) Math.min(bufferSize, remaining));

        while (read != -1) {
            crc.update(buffer, 0, read);

            remaining -= read;
            // Stops once size bytes are hashed; if the file ends first, read returns -1 and the
            // CRC covers only what was read.
            if (remaining == 0) {
                break;
            }

            read = raf.read(buffer, 0, (int) Math.min(bufferSize, remaining));
        }

        return crc.getValue();
    }

    static CentralDirectoryInfo findEndOfCentralDirectory(final RandomAccessFile raf)
        throws IOException, ZipException {
        // 22 is the length of the end record without its trailing comment, so tail is the last
        // position where the record can start.
        long tail = raf.length() - 22;
        if (tail < 0) {
            throw new ZipException(
                "File too short to be a zip file: " + raf.length());
        }
        // The trailing comment is at most 65535 bytes, which limits how far back the record can
        // start.
        long stop = tail - 65536;
        if (stop < 0) {
            stop = 0;
        }
        // Zip fields are little-endian but readInt reads big-endian, so the signature is
        // byte-swapped before comparing.
        final int magicScd = Integer.reverseBytes(0x06054b50);

        // Scan backwards from the end for the end-of-central-directory signature
        for (long pos = tail; pos >= stop; pos--) {
            raf.seek(pos);
            if (raf.readInt() == magicScd) {
                break;
            }
            if (pos == stop) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
        // Skips the disk number, the directory's start disk, the entry count on this disk and the
        // total entry count, two bytes each, to reach the size field.
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);

        final CentralDirectoryInfo info = new CentralDirectoryInfo();

        // Masking with 0xffffffffL keeps values of 2 GB and above positive in the long.
        info.size = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        info.offset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        return info;
    }

     static long computeZipCrc(final File file) throws IOException {
        final RandomAccessFile raf = new RandomAccessFile(file, "r");

        try {
            final CentralDirectoryInfo cdi = ZipCrcReader.findEndOfCentralDirectory(raf);

            return ZipCrcReader.computeCrc(raf, cdi);
        } finally {
            raf.close();
        }
    }

    static class CentralDirectoryInfo {

        long offset;
        long size;
    }
}
