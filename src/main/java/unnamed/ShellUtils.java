package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @des 模拟命令行执行命令的工具类
 */
public class ShellUtils {

    public static final String SU_COMMAND = "su";

    public static final String SH_COMMAND = "sh";


    /**
     * @param cmd 命令
     * @param isSu 是否要root权限
     * @return 运行结果
     * @des exec command
     */
    public static CommandResult exec(String cmd, boolean isSu) {
        // Runs a single command and always captures stdout and stderr.
        return execCommands(new String[]{cmd}, isSu, true);
    }

    /**
     * @param cmds       多条命令
     * @param opIsSu     是否要root权限
     * @param needOutput 需不需要拿到结果
     * @return 执行结果
     * @des 执行多条命令 opIsSu是否需要root权限
     */
    public static CommandResult execCommands(String[] cmds, boolean opIsSu, boolean needOutput) {

        //定义返回值，在try中赋值
        int result = -1;
        //cmds 是否为null
        if (cmds == null || cmds.length == 0) {
            //如果为null直接返回
            return new CommandResult(result, null, "空命令");
        }
        Process process = null;
        DataOutputStream os = null;
        BufferedReader successResultRead = null;
        BufferedReader errorResultRead = null;
        StringBuilder successMess = null;
        StringBuilder errorMess = null;

        // Commands are fed to the stdin of one su or sh process. The trailing "exit" ends that
        // shell so waitFor can return.
        try {
            //获取process 通 -上面定义的变量来区分执行命令的不同
            //su需要root权限 sh是不需要root权限 Runtime.getRuntime().exec(sh)就可以执行命令了
            process = Runtime.getRuntime().exec(opIsSu ? SU_COMMAND : SH_COMMAND);
            //声明一个DataOutputStream对象写数据
            os = new DataOutputStream(process.getOutputStream());

            //循环向DataOutputStream中添加命令
            for (String line : cmds) {
                // Null entries are skipped. Each command ends with a newline, and getBytes uses
                // the platform default charset.
                if (line != null) {
                    os.write(line.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }
            //执行exit命令
            os.writeBytes("exit\n");
            //写入command至Runtime
            os.flush();
            //需不需要拿执行结果，不需要就直接结束了
            if (needOutput) {
                //声明存放结果的字符串缓冲数组StringBuilder，用StringBuilder不要用StringBuffer，前者的效率更高
                //声明两个InputStream中对应的StreamReader对象，因为process 执行command 的结果存放在process自己的InputStream中了，
                successMess = new StringBuilder();
                // Output is read before waitFor, so a long output cannot fill the pipe and stall
                // the command. Lines are appended without separators, so "a" then "b" becomes "ab".
                errorMess = new StringBuilder();
                //用于读取 执行结果后Runtime（通过InputStream和InputStreamReader）存放在process中的执行结果
                successResultRead = new BufferedReader(new InputStreamReader(process.getInputStream()));
                //用于读取 执行结果后Runtime（通过InputStream和InputStreamReader）存放在process中的执行错误结果
                errorResultRead = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String s;
                while ((s = successResultRead.readLine()) != null) {
                    successMess.append(s);
                }
                while ((s = errorResultRead.readLine()) != null) {
                    errorMess.append(s);
                }
            }
            //等待命令执行完毕，并返回执行结果 -如果有阻塞这里卡主
            result = process.waitFor();
        } catch (IOException e) {
            // After any exception, exitCode stays -1 unless waitFor already returned. Output and
            // error may stay null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errorResultRead != null) {
                    errorResultRead.close();
                }
                if (successResultRead != null) {
                    successResultRead.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // destroy still runs if closing a stream throws.
                if (process != null) {
                    //关闭所有流需要destroy一下
                    process.destroy();
                }
            }
        }

        //封装返回结果
        return new CommandResult(result, successMess == null ? null : successMess.toString(), errorMess == null ? null : errorMess.toString());
    }

    /**
     * @des 返回的结果对象
     */
    public static class CommandResult {

        //执行结果
        public int exitCode;
        //如果执行有数据返回，则结果放在这里
        public String output;
        //如果有错误或失败信息则放在这里
        public String error;

        /**
         * @构造函数
         */
        public CommandResult(int exitCode, String output, String error) {
            // exitCode -1 means the command list was empty or the process failed before waitFor.
            // Output and error are null when output was not requested.
            this.exitCode = exitCode;
            this.output = output;
            this.error = error;
        }
    }

}
