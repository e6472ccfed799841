/*
 * Checks for and deletes files named relative to the external storage root. Both operations return
 * false unless the storage state is MEDIA_MOUNTED and the name is non-empty, and both build the
 * path through buildFile.
 */
package com.ZenvaLix;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    protected static boolean exists(String filename) {
        boolean arquivoExiste = false;

        // A null name throws NullPointerException from equals instead of returning false.
        if (isMounted() && !filename.equals("")) {
            final String PATH = Environment.getExternalStorageDirectory().toString();
            File arquivo = buildFile(PATH, filename);

            if (arquivo.exists()) {
                arquivoExiste = true;
            }
        }
        return arquivoExiste;
    }

    protected static boolean deleteFile(String filename) {
        boolean apagouArquivo = false;

        SecurityManager gerenciadorSeguranca;
        gerenciadorSeguranca = new SecurityManager();

        if (isMounted() && !filename.equals("")) {
            final String PATH = Environment.getExternalStorageDirectory().toString();
            File arquivo = buildFile(PATH, filename);

            gerenciadorSeguranca.checkDelete(arquivo.toString());

            // Directories and missing paths fail isFile, so they return false without a delete
            // attempt.
            if (arquivo.isFile()) {
                try {
                    arquivo.delete();
                    apagouArquivo = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return apagouArquivo;
    }

    protected static boolean isMounted() {
        boolean pronto = false;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            pronto = true;
        }
        return pronto;
    }

    private static File buildFile(String path, String filename) {
        File arquivo = null;
        // The name is appended after a slash, so it is given relative to the root, as in
        // "Pictures/a.png".
        arquivo = new File(path + "/" + filename);
        return arquivo;
    }
}
