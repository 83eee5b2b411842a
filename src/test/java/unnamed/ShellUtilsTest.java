package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A command run through the shell gives back its exit code and its whole output.
 */
public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void anOutputLongerThanThePipeBufferIsReadWhole() {
        ShellUtils.CommandResult result = ShellUtils.exec("yes 0123456789 | head -n 20000", false);
        assertEquals(0, result.exitCode);
        assertEquals(200000, result.output.length());
    }
}
