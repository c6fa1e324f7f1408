/*
 * Writes an object with Java serialization and spells each byte as two lowercase hex digits;
 * deserialize reverses both steps. For a negative byte, %02x formats the unsigned value, so -1
 * becomes "ff".
 */
package com.melsarel.rcip.bok.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a hex string that fits in a preference, and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        // Each pair of digits gives one byte, so an odd-length string loses its last digit. "ff"
        // parses to 255 and the cast turns it back into -1.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        return in.readObject();
    }
}
