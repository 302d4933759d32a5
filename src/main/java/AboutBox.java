/*
 * Builds a fixed-size, non-resizable window that stacks a title, the application icon and three
 * text lines, centred, above a single button. All visible text comes from str: index 0 is the
 * window title, 1 to 4 are the labels and 5 is the button. The button and the window's close box
 * only hide the frame, so the same instance can be shown again.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutBox extends JFrame implements ActionListener {
    protected JLabel titleLabel;
    protected JLabel [] aboutLabel;
    /**
     * Size of aboutLabel; the constructor fills indices 0 to 4 and the layout loop adds every
     * slot, so changing it needs matching label code.
     */
    protected static int labelCount = 5;
    protected static int aboutWidth = 450;
    protected static int aboutHeight = 430;
    protected static int aboutTop = 200;
    protected static int aboutLeft = 350;
    
    protected Font titleFont;
    protected Font bodyFont;
    protected Font smallFont;

    /**
     * Filled during field initialisation, before the constructor body runs; the constructor reads
     * indices 0 to 5, so at least six entries are needed.
     */
    protected String [] str = dessin.extract("aboutbox");
    
    public AboutBox() {
	super();
	setTitle(str[0]);
	this.addWindowListener(new SymWindow());
	titleFont = new Font("Lucida Sans", Font.BOLD, 14);
	if (titleFont == null) titleFont = new Font("SansSerif", Font.BOLD, 14);
	bodyFont = new Font("Lucida Sans", Font.PLAIN, 12);
	if (bodyFont == null) bodyFont = new Font("SansSerif", Font.PLAIN, 12);
	smallFont = new Font("Lucida Sans", Font.PLAIN, 10);
	if (bodyFont == null) bodyFont = new Font("SansSerif", Font.PLAIN, 10);

	getContentPane().setLayout(new BorderLayout(10,10));
	aboutLabel = new JLabel[labelCount];
	aboutLabel[0] = new JLabel(str[1]);
	aboutLabel[0].setFont(titleFont);
	// The icon path is resolved relative to the class edugraphe, not AboutBox.
	URL u = edugraphe.class.getResource("images/appicon.png");
	aboutLabel[1] = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(u)));
	aboutLabel[2] = new JLabel(str[2]);
	aboutLabel[2].setFont(bodyFont);
	aboutLabel[3] = new JLabel(str[3]);
	aboutLabel[3].setFont(smallFont);
	aboutLabel[4] = new JLabel(str[4]);
	aboutLabel[4].setFont(smallFont);

	Panel pa = new Panel();
	pa.setLayout(new BoxLayout(pa, BoxLayout.Y_AXIS));
	for (int i = 0; i < labelCount; i ++) { 
	    aboutLabel[i].setAlignmentX(JLabel.CENTER_ALIGNMENT); 
	    pa.add(aboutLabel[i]); 
	}

	Panel pb = new Panel();
	JButton button = new JButton(str[5]);
	pb.add(button);
	button.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent e) {
		    setVisible(false);
		}
	    });

	getContentPane().add (pa,"Center");
	getContentPane().add (pb,"South");

	// pack lays out the children first, then setSize replaces the packed size with the fixed 450
	// by 430 window placed at 350, 200.
	pack();
	setLocation(aboutLeft, aboutTop);
	setSize(aboutWidth, aboutHeight);
	setResizable(false);
    }

    class SymWindow extends WindowAdapter {
	@Override
	public void windowClosing(WindowEvent event) {
	    setVisible(false);
	}
    }

    public void actionPerformed(ActionEvent e) {
	setVisible(false);
    }
}
