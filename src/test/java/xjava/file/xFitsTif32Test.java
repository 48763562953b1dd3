/*
 * Checks that xFitsTif32 writes and reads back byte, short, RGB int and float images, and that its
 * main reads each sample type, shows it in one window titled "image" and copies it with its info.
 * Expected pixels are compared with Objects.deepEquals, so the element type of the array read back
 * must match as well as the values.
 */
package xjava.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ij.io.FileInfo;

import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class xFitsTif32Test {

    static final float[] FIMG = {1, 2, 3, -4, 5, 6};
    /**
     * The negative shorts and the byte above 127 check that readIma returns the raw signed arrays
     * unchanged.
     */
    static final short[] SIMG = {0, 1, -1, 300, 1000, -32768};
    static final byte[] BIMG = {0, 1, (byte)200, 3, 4, 5};
    static final int[] RGB = {0xff000000, 0xffff8000, 0xff123456, 0xff010203, 0xff000005, 0xff000006};

    // Each type is read, shown in a window and copied, with the info, under the x-prefixed name.
    @Test
    void mainShowsAndCopiesEachType() throws Exception {
        String fits = "E:/Data/jdoe/Bilder/fits/", tif = "E:/Data/jdoe/Bilder/TIF/";
        new File(fits).mkdirs();
        new File(tif).mkdirs();
        writeFits(fits+"plastic1_0001.fits", FIMG);
        xFitsTif32.writeIma(fits+"plastic1_0001.float.tif", FIMG, 3, 2);
        xFitsTif32.writeIma(tif+"Sika2a_SLS_pro0000.16bit.tif", SIMG, 3, 2);
        xFitsTif32.writeIma(tif+"SIK2A0300.rec.8bit.tif", BIMG, 3, 2);

        String[] copies = {fits+"xplastic1_0001.fits", fits+"xplastic1_0001.float.tif", fits+"xxplastic1_0001.float.tif", tif+"xSika2a_SLS_pro0000.16bit.tif", tif+"xSIK2A0300.rec.8bit.tif"};
        Object[] expected = {FIMG, FIMG, FIMG, SIMG, BIMG};
        // The type index picks both the copy name and the expected pixels, so both arrays must
        // stay in the same order.
        for(int type=0; type<=4; type++){
            // Deleting the copy first makes the read below check the file this run of main wrote,
            // not a leftover.
            new File(copies[type]).delete();
            xFitsTif32.main(new String[]{""+type});
            // Disposing the matched frame keeps the next iteration's count at exactly its own
            // window.
            Frame[] shown = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals("image")).toArray(Frame[]::new);
            assertEquals(1, shown.length);
            shown[0].dispose();
            Object[] ret = xFitsTif32.readIma(copies[type]);
            assertTrue(Objects.deepEquals(expected[type], ret[0]), "type "+type);
            assertEquals("dies ist eine Info", ((FileInfo)ret[1]).info);
        }
    }

    // Every writeIma overload, with and without info, gives a single TIFF that readIma reads back equal.
    @Test
    void writeImaReadsBackEqual(@TempDir File dir){
        String name = new File(dir, "a.tif").getPath();
        for(Object image : new Object[]{BIMG, SIMG, RGB, FIMG}){
            for(String info : new String[]{null, "eine Info"}){
                // The cast picks the overload, and a null info takes the overload without info, so
                // each image is written twice.
                if(image instanceof byte[]){ if(info == null) xFitsTif32.writeIma(name, (byte[])image, 3, 2); else xFitsTif32.writeIma(name, (byte[])image, 3, 2, info); }
                if(image instanceof short[]){ if(info == null) xFitsTif32.writeIma(name, (short[])image, 3, 2); else xFitsTif32.writeIma(name, (short[])image, 3, 2, info); }
                if(image instanceof int[]){ if(info == null) xFitsTif32.writeIma(name, (int[])image, 3, 2); else xFitsTif32.writeIma(name, (int[])image, 3, 2, info); }
                if(image instanceof float[]){ if(info == null) xFitsTif32.writeIma(name, (float[])image, 3, 2); else xFitsTif32.writeIma(name, (float[])image, 3, 2, info); }
                Object[] ret = xFitsTif32.readIma(name);
                FileInfo fileInfo = (FileInfo)ret[1];
                assertTrue(Objects.deepEquals(image, ret[0]));
                assertEquals(info, fileInfo.info);
                assertEquals(3, fileInfo.width);
                assertEquals(2, fileInfo.height);
                // A value of 1 shows that each write gives a single image, not a stack.
                assertEquals(1, fileInfo.nImages);
            }
        }
    }

    static void writeFits(String name, float[] img) throws Exception {
        StringBuilder header = new StringBuilder();
        // Each card is padded to 80 characters; BITPIX -32 declares 32-bit floats and
        // NAXIS1/NAXIS2 give a 3 x 2 image.
        for(String card : new String[]{"SIMPLE  =                    T", "BITPIX  =                  -32", "NAXIS   =                    2", "NAXIS1  =                    3", "NAXIS2  =                    2", "END"})
            header.append(String.format("%-80s", card));
        while(header.length() % 2880 != 0) header.append(' ');
        try(DataOutputStream out = new DataOutputStream(new FileOutputStream(name))){
            out.writeBytes(header.toString());
            // DataOutputStream writes big-endian floats, the FITS byte order.
            for(float v : img) out.writeFloat(v);
            // The data is zero-padded to one 2880-byte block: 6 floats take 24 bytes, leaving
            // 2856, so img may hold at most 720 values.
            out.write(new byte[2880 - 4*img.length]);
        }
    }

}
