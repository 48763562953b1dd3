package xjava.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class xzImaPixelTest {

    @TempDir static File dir;
    static String b8, s16, f32, rgb, vol;

    // 3 x 2 images; the volume holds two 8-bit slices, read in name order.
    @BeforeAll
    static void images(){
        xFitsTif32.writeIma(b8 = dir+"/b8.tif", new byte[]{0, 0, 0, 0, 7, (byte)200}, 3, 2);
        xFitsTif32.writeIma(s16 = dir+"/s16.tif", new short[]{0, 0, 0, 0, 0, (short)40000}, 3, 2);
        xFitsTif32.writeIma(f32 = dir+"/f32.tif", new float[]{0, 0.25f, 1, -2.5f, 3, 0}, 3, 2);
        xFitsTif32.writeIma(rgb = dir+"/rgb.tif", new int[]{0, 0xff8000, 0, 0, 0, 0}, 3, 2);
        new File(vol = dir+"/vol").mkdir();
        xFitsTif32.writeIma(vol+"/s1.tif", new byte[]{0, 0, 0, 0, 0, 9}, 3, 2);
        xFitsTif32.writeIma(vol+"/s0.tif", new byte[6], 3, 2);
    }

    static String run(String... argv){
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try{ xzImaPixel.main(argv); }finally{ System.setOut(out); }
        return buf.toString();
    }

    static void assertLines(String out, String... lines){
        for(String line : lines) assertTrue(out.contains(line+"\n"), "missing '"+line+"' in:\n"+out);
    }

    // Usage with no arguments or -u (exit 0); an unknown option, a missing or unparsable value: what is wrong, the usage, exit 1.
    @Test
    void usageAndBadArguments() throws Exception {
        String[][] cases = {{}, {"-u"}, {"-x"}, {"-f"}, {"-f", "a.tif", "-r", "abc"}};
        String[] errors = {"", "", "Unknown option: -x", "Missing value for option -f", "Value of option -r does not parse"};
        for(int c=0; c<cases.length; c++){
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "-cp", System.getProperty("java.class.path"), "xjava.file.xzImaPixel");
            for(String arg : cases[c]) pb.command().add(arg);
            Process p = pb.redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            assertEquals(c < 2 ? 0 : 1, p.waitFor(), out);
            assertTrue(out.startsWith(errors[c]), out);
            assertLines(out, "Usage: java xjava.file.xzImaPixel [options]", "  -r    Minimal distance between two unique values (applied if > 0 only).  (Default: 1.0E-7)");
        }
    }

    // Values at points, unsigned for 8 and 16 bits, RGB for colour, x y z in a volume (-p given before -f).
    @Test
    void valuesAtPoints(){
        assertLines(run("-f", b8, "-p", "1", "1", "2", "1"), "Single int image 3 x 2", "Value at (1, 1): 7", "Value at (2, 1): 200");
        assertLines(run("-f", s16, "-p", "2", "1"), "Value at (2, 1): 40000");
        assertLines(run("-f", f32, "-p", "0", "1"), "Single float image 3 x 2", "Value at (0, 1): -2.5");
        assertLines(run("-f", rgb, "-p", "1", "0"), "Value at (1, 0): 16744448, RGB: 255, 128, 0, (16744448)");
        assertLines(run("-p", "2", "1", "1", "2", "1", "0", "-f", vol), "Image volume int 3 x 2 x 2", "Value at (2, 1, 1): 9", "Value at (2, 1, 0): 0");
    }

    // Unique values with percentages; -s sorts by percentage, ties in value order; -r joins close values.
    @Test
    void uniqueValues(){
        assertLines(run("-f", b8, "-v"), "Unique image values:\nValue: 0 (66.66666666666667%)  \nValue: 7 (16.666666666666668%)  \nValue: 200 (16.666666666666668%)  ");
        assertLines(run("-f", b8, "-v", "-s"), "Value: 7 (16.666666666666668%)  \nValue: 200 (16.666666666666668%)  \nValue: 0 (66.66666666666667%)  ");
        assertLines(run("-f", b8, "-v", "-r", "10"), "Unique image values:\nValue: 0 (83.33333333333333%)  \nValue: 200 (16.666666666666668%)  \n");
        assertLines(run("-f", f32, "-v"), "Value: -2.5 (16.666666666666668%)  \nValue: 0.0 (33.333333333333336%)  \nValue: 0.25 (16.666666666666668%)  \nValue: 1.0 (16.666666666666668%)  \nValue: 3.0 (16.666666666666668%)  ");
        assertLines(run("-f", f32, "-v", "-r", "0.5"), "Value: -2.5 (16.666666666666668%)  \nValue: 0.0 (50.0%)  \nValue: 1.0 (16.666666666666668%)  \nValue: 3.0 (16.666666666666668%)  ");
        assertLines(run("-f", rgb, "-v"), "Value: 16744448, RGB: 255, 128, 0 (16.666666666666668%)  ");
    }

    // Min, max and the border of the data: positive values for int, non-zero for float.
    @Test
    void minMaxAndBorder(){
        assertLines(run("-f", vol, "-m"), "min val: 0, max val: 9", "ax - ex: 2 - 2", "ay - ey: 1 - 1", "az - ez: 1 - 1");
        assertLines(run("-f", f32, "-m"), "min val: -2.5, max val: 3.0", "ax - ex: 0 - 2", "ay - ey: 0 - 1", "az - ez: 0 - 0");
    }

    // Size, bits and bands.
    @Test
    void imageInformation(){
        assertLines(run("-f", vol, "-b"), "mx: 3, my: 2, mz: 2", "numBits: 8, numBands: 1");
        assertLines(run("-f", s16, "-b"), "numBits: 16, numBands: 1");
        assertLines(run("-f", f32, "-b"), "numBits: 32, numBands: 1");
        assertLines(run("-f", rgb, "-b"), "numBits: 8, numBands: 3");
    }

    // The editor shows the given points, a left click adds one, and closing the window returns them all;
    // for a volume it shows slice 0, and the points read z = 0.
    @Test
    void editedPointsComeBack(){
        xzImaPixel ph = new xzImaPixel();
        user().start();
        assertArrayEquals(new int[][]{{1, 2}, {1, 0}}, ph.getPoint(b8, new int[][]{{1}, {1}}));
        assertTrue(!ph.editor.getViewer().isDisplayable());
        user().start();
        assertLines(run("-f", vol, "-p", "2", "1", "1", "-e"), "Value at (2, 1, 0): 0", "Value at (2, 0, 0): 0");
    }

    // Waits for the editor window, then clicks left at (2, 0) and right at (0, 1), and closes it.
    static Thread user(){
        return new Thread(() -> {
            try{
                Window viewer = null;
                while(viewer == null){
                    Thread.sleep(50);
                    for(Window w : Window.getWindows())
                        if(w instanceof JFrame && w.isDisplayable() && w.getWindowListeners().length > 0 && "Starting points for region growing".equals(((JFrame)w).getTitle())) viewer = w;
                }
                Component editor = ((JFrame)viewer).getContentPane().getComponent(0);
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 0, 1, false, MouseEvent.BUTTON1));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 1, 1, false, MouseEvent.BUTTON3));
                viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
            }catch(InterruptedException ex){ throw new AssertionError(ex); }
        });
    }

}
