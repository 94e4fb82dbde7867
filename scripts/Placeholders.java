// Writes the app's placeholder art as small PNG files (one solid shape each) into the folder
// given, as drawable/ and mipmap-mdpi/ resources. Run by scripts/android-res.sh:
//   java scripts/Placeholders.java target/generated-res
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class Placeholders {
    static final Color SELECTED = new Color(0x0D47A1), NOT_SELECTED = new Color(0x9E9E9E);
    static final Color LIKED = new Color(0xE53935), ACCEPT = new Color(0x43A047), SKY = new Color(0x29B6F6);

    public static void main(String[] args) throws IOException {
        File res = new File(args[0]);
        String d = "drawable/";
        for (String n : new String[]{"ic_all", "ic_mostused", "search", "favicon"}) {
            shape(res, d + n + "_selected", SELECTED, "circle", 48);
            shape(res, d + n + "_nonselected", NOT_SELECTED, "circle", 48);
        }
        shape(res, d + "ic_mostaccepted_seleted", SELECTED, "circle", 48);
        shape(res, d + "ic_mostaccepted_nonseleted", NOT_SELECTED, "circle", 48);
        shape(res, d + "ic_like_selected", LIKED, "circle", 48);
        shape(res, d + "ic_like_nonselected", NOT_SELECTED, "circle", 48);
        shape(res, d + "favorite", LIKED, "round", 48);
        shape(res, d + "not_favorite", new Color(0xBDBDBD), "round", 48);
        shape(res, d + "roundwhitebutton", SELECTED, "round", 48);
        shape(res, d + "roundsinchbutton", new Color(0xE1F5FE), "round", 48);
        shape(res, d + "roundcornerwhitebutton", new Color(0xF5F5F5), "round", 48);
        shape(res, d + "accepticon", ACCEPT, "circle", 48);
        shape(res, d + "challengeaccepted", ACCEPT, "square", 96);
        shape(res, d + "defaultimage", new Color(0x90A4AE), "square", 48);
        shape(res, d + "gif2", new Color(0xFF9800), "circle", 48);
        shape(res, d + "logo1", ACCEPT, "round", 48);
        shape(res, d + "prof_icon", new Color(0x607D8B), "circle", 48);
        shape(res, d + "profilepic", new Color(0x78909C), "circle", 48);
        shape(res, "mipmap-mdpi/ic_launcher", SKY, "round", 48);
    }

    static void shape(File res, String name, Color color, String kind, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        if (kind.equals("circle")) {
            g.fillOval(0, 0, size, size);
        } else if (kind.equals("round")) {
            g.fillRoundRect(0, 0, size, size, size / 3, size / 3);
        } else {
            g.fillRect(0, 0, size, size);
        }
        g.dispose();
        File out = new File(res, name + ".png");
        out.getParentFile().mkdirs();
        ImageIO.write(img, "png", out);
    }
}
