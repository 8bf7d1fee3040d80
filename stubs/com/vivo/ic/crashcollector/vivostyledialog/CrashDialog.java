// Stand-in for the crash collector SDK's crash page dialog base (com.vivo.ic.crashcollector.vivostyledialog.CrashDialog).
package com.vivo.ic.crashcollector.vivostyledialog;

public class CrashDialog {
}
