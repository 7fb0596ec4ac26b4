// Stand-in for the P2P SDK's Java layer (com.baidu.library.ElfReader): reads a shared library's SONAME (its
// DT_SONAME entry) from the ELF file, 32- or 64-bit, either byte order.
package com.baidu.library;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ElfReader {
    private static final int PT_DYNAMIC = 2;
    private static final int PT_LOAD = 1;
    private static final long DT_NULL = 0;
    private static final long DT_SONAME = 14;
    private static final long DT_STRTAB = 5;

    /** The SONAME, or null when the file has none or is not an ELF file. */
    public String readSoName(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] ident = new byte[16];
            file.readFully(ident);
            if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
                return null;
            }
            boolean is64 = ident[4] == 2;
            ByteOrder order = ident[5] == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
            ByteBuffer header = read(file, 0, is64 ? 64 : 52, order);
            long phoff = is64 ? header.getLong(32) : header.getInt(28) & 0xffffffffL;
            int phentsize = header.getShort(is64 ? 54 : 42) & 0xffff;
            int phnum = header.getShort(is64 ? 56 : 44) & 0xffff;
            long dynOffset = -1;
            long dynSize = 0;
            long[][] loads = new long[phnum][];
            for (int i = 0; i < phnum; i++) {
                ByteBuffer ph = read(file, phoff + (long) i * phentsize, phentsize, order);
                int type = ph.getInt(0);
                long offset = is64 ? ph.getLong(8) : ph.getInt(4) & 0xffffffffL;
                long vaddr = is64 ? ph.getLong(16) : ph.getInt(8) & 0xffffffffL;
                long filesz = is64 ? ph.getLong(32) : ph.getInt(16) & 0xffffffffL;
                if (type == PT_DYNAMIC) {
                    dynOffset = offset;
                    dynSize = filesz;
                } else if (type == PT_LOAD) {
                    loads[i] = new long[] {vaddr, offset, filesz};
                }
            }
            if (dynOffset < 0) {
                return null;
            }
            int entry = is64 ? 16 : 8;
            long soname = -1;
            long strtab = -1;
            ByteBuffer dyn = read(file, dynOffset, (int) dynSize, order);
            for (int pos = 0; pos + entry <= dynSize; pos += entry) {
                long tag = is64 ? dyn.getLong(pos) : dyn.getInt(pos);
                long value = is64 ? dyn.getLong(pos + 8) : dyn.getInt(pos + 4) & 0xffffffffL;
                if (tag == DT_NULL) {
                    break;
                } else if (tag == DT_SONAME) {
                    soname = value;
                } else if (tag == DT_STRTAB) {
                    strtab = value;
                }
            }
            if (soname < 0 || strtab < 0) {
                return null;
            }
            long strtabOffset = -1;
            for (long[] load : loads) {
                if (load != null && strtab >= load[0] && strtab < load[0] + load[2]) {
                    strtabOffset = strtab - load[0] + load[1];
                }
            }
            if (strtabOffset < 0) {
                return null;
            }
            file.seek(strtabOffset + soname);
            StringBuilder name = new StringBuilder();
            int c;
            while ((c = file.read()) > 0) {
                name.append((char) c);
            }
            return new String(name.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length, ByteOrder order) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(order);
    }
}
