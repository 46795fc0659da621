// Stand-in for Minecraft's NbtIo (class_2507): gzip'd NBT files.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    public static void method_30614(class_2487 compound, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, compound);
        }
    }

    public static class_2487 method_30613(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            int type = in.readByte();
            in.readUTF();
            // A root that is not a compound fails this cast here, while the game throws an
            // IOException naming the bad root.
            return (class_2487) read(in, type);
        }
    }

    /** The tag type: 3 int, 8 string, 9 list, 10 compound, 11 int array. */
    private static int typeOf(Object value) {
        return value instanceof Integer ? 3 : value instanceof String ? 8 : value instanceof class_2499 ? 9 : value instanceof int[] ? 11 : 10;
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Integer number) {
            out.writeInt(number);
        } else if (value instanceof String string) {
            out.writeUTF(string);
        } else if (value instanceof int[] ints) {
            out.writeInt(ints.length);
            for (int number : ints) {
                out.writeInt(number);
            }
        } else if (value instanceof class_2499 list) {
            out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
            out.writeInt(list.size());
            for (class_2520 element : list) {
                write(out, element);
            }
        } else {
            for (Map.Entry<String, Object> entry : ((class_2487) value).entries.entrySet()) {
                out.writeByte(typeOf(entry.getValue()));
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
            out.writeByte(0);
        }
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 3:
                return in.readInt();
            case 8:
                return in.readUTF();
            case 9:
                int elementType = in.readByte();
                class_2499 list = new class_2499();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add((class_2520) read(in, elementType));
                }
                return list;
            case 10:
                class_2487 compound = new class_2487();
                for (int tag = in.readByte(); tag != 0; tag = in.readByte()) {
                    compound.entries.put(in.readUTF(), read(in, tag));
                }
                return compound;
            case 11:
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
            default:
                // Other tag types, such as byte, long or double, are rejected here, while the game
                // reads every NBT tag type.
                throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
