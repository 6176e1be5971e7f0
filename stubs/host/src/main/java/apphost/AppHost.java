// The start command's runner (start.sh): runs the app in Robolectric from its launcher intent against the API server
// stand-in, acts out the user's actions read from the file named by the system property host.script (one per line),
// and prints the screen after the start and after each action. Its name does not end in Test, so a plain `mvn test`
// leaves it out; start.sh asks for it by name.
package apphost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("host.script");
        List<String> lines = script == null || script.isEmpty()
                ? new ArrayList<>() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        Host host = Host.start();
        System.out.println("> start\n" + host.screen());
        int failed = 0;
        try {
            for (String raw : lines) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    act(host, line);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException
                         | IndexOutOfBoundsException | UnsupportedOperationException e) {
                    failed++;
                    System.out.println("! " + e.getMessage());
                } catch (Throwable t) {
                    failed++;
                    System.out.println("! the app failed:");
                    t.printStackTrace(System.out);
                }
                System.out.println(host.screen());
            }
        } finally {
            host.stop();
        }
        if (failed > 0) {
            fail(failed + " action(s) failed (see above)");
        }
    }

    /**
     * One action: tap ID | type ID TEXT... | item ID N | menu ID | button WHICH | back | push JSON | notification |
     * launch | server off|on|expire | scan FILE | photo FILE | shot FILE.
     */
    static void act(Host host, String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String verb = w[0];
        String arg = w.length > 1 ? w[1] : null;
        switch (verb) {
            case "tap":
                host.tap(need(arg, line));
                break;
            case "type":
                host.type(need(arg, line), w.length > 2 ? w[2] : "");
                break;
            case "item":
                if (w.length < 3) {
                    throw new IllegalArgumentException("usage: item ID N");
                }
                host.item(arg, Integer.parseInt(w[2].trim()));
                break;
            case "menu":
                host.menu(need(arg, line));
                break;
            case "button":
                host.button(need(arg, line));
                break;
            case "back":
                host.back();
                break;
            case "push":
                host.push(need(line.substring(verb.length()).trim(), line));
                break;
            case "notification":
                host.notification();
                break;
            case "launch":
                host.launch();
                break;
            case "server":
                if ("off".equals(arg)) {
                    host.serverOff();
                } else if ("on".equals(arg)) {
                    host.serverOn();
                } else if ("expire".equals(arg)) {
                    host.serverExpire();
                } else {
                    throw new IllegalArgumentException("usage: server off|on|expire");
                }
                break;
            case "photo":
                host.photo(need(line.substring(verb.length()).trim(), line));
                break;
            case "scan":
                host.scan(need(line.substring(verb.length()).trim(), line));
                break;
            case "shot":
                host.shot(need(line.substring(verb.length()).trim(), line));
                break;
            default:
                throw new IllegalArgumentException("unknown action '" + verb
                        + "' (tap, type, item, menu, button, back, push, notification, launch, server, scan, photo, shot)");
        }
    }

    private static String need(String arg, String line) {
        if (arg == null || arg.isEmpty()) {
            throw new IllegalArgumentException("missing argument: " + line);
        }
        return arg;
    }
}
