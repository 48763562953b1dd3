package xjava.display;

import ij.io.Opener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import xjava.file.xImageVolIO;

/**
 * Shows an image, or the first slice of a volume, in its viewer window with points on it; a left
 * mouse click on the image adds a point at that pixel.
 */
public class xImaEditor extends JPanel {

    private final Image ima;
    private final JFrame viewer;
    private final List<int[]> pnts = new ArrayList<>();
    private Color[] pointCols = {Color.RED};





    //==================================================================
    // xImaEditor(imaName)
    //==================================================================

    public xImaEditor(String imaName){

        // A volume (a folder of slice images) shows its first slice, z = 0.
        String sliceName = new File(imaName).isDirectory() ? xImageVolIO.sliceFiles(imaName)[0].getPath() : imaName;
        ima = new Opener().openImage(sliceName).getImage();
        setPreferredSize(new Dimension(ima.getWidth(null), ima.getHeight(null)));
        addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                if(e.getButton() == MouseEvent.BUTTON1){
                    pnts.add(new int[]{e.getX(), e.getY()});
                    repaint();
                }
            }
        });

        viewer = new JFrame(imaName);
        viewer.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        viewer.add(this);
        viewer.pack();
        viewer.setVisible(true);

    }//end xImaEditor()



    public JFrame getViewer(){
        return viewer;
    }//end getViewer()

    public void setPointCols(Color[] cols){
        pointCols = cols;
        repaint();
    }//end setPointCols()

    /** ixy2: [0] x and [1] y coordinates, one column per point. */
    public void setPnt(int[][] ixy2){
        pnts.clear();
        for(int j=0; j<ixy2[0].length; j++) pnts.add(new int[]{ixy2[0][j], ixy2[1][j]});
        repaint();
    }//end setPnt()

    public int[][] getPnt(){
        int[][] ixy2 = new int[2][pnts.size()];
        for(int j=0; j<pnts.size(); j++){
            ixy2[0][j] = pnts.get(j)[0];
            ixy2[1][j] = pnts.get(j)[1];
        }
        return ixy2;
    }//end getPnt()



    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        g.drawImage(ima, 0, 0, null);
        for(int j=0; j<pnts.size(); j++){
            int[] p = pnts.get(j);
            g.setColor(pointCols[j % pointCols.length]);
            g.drawLine(p[0]-3, p[1], p[0]+3, p[1]);
            g.drawLine(p[0], p[1]-3, p[0], p[1]+3);
        }
    }//end paintComponent()





}//end class
