#!/usr/bin/env python3
"""Android build step for Maven (run in generate-sources): unpacks the AARs that
copy-dependencies put in target/aars (classes into target/classes, test-only ones
into target/test-classes), links src/main/res with the libraries' res through
Debian's aapt into target/resources.ap_ and the app's R.java, writes an R.java for
each library package, and Robolectric's test_config.properties."""
import os
import re
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.PixeristFXFree"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")


def unpack(aar, dest_dir, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(dest_dir, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_res(os.path.join(out, "res"))
    os.makedirs(classes_dir, exist_ok=True)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class"):
                        z.extract(entry, classes_dir)
    return out


def fix_res(res):
    """aapt v1 rejects three aapt2 forms found in AARs."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if not f.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            if folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def aar_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def read_symbols(path):
    rows = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            rows[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return rows


def library_r(package, lib_symbols, app_symbols, out_root):
    types = {}
    for (kind, name) in lib_symbols:
        if (kind, name) in app_symbols:
            types.setdefault(kind, []).append((name, app_symbols[(kind, name)]))
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(types):
        lines.append("  public static final class %s {" % kind)
        for name, (jtype, value) in sorted(types[kind]):
            if jtype == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(out_root, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    unpacked = os.path.join(TARGET, "aar-unpacked")
    main_aars = sorted(os.listdir(os.path.join(TARGET, "aars")))
    libraries = [unpack(os.path.join(TARGET, "aars", a), unpacked, os.path.join(TARGET, "classes"))
                 for a in main_aars]
    test_dir = os.path.join(TARGET, "test-aars")
    if os.path.isdir(test_dir):
        for a in sorted(os.listdir(test_dir)):
            if a not in main_aars:
                unpack(os.path.join(test_dir, a), unpacked, os.path.join(TARGET, "test-classes"))

    gen = os.path.join(TARGET, "generated-sources", "r")
    symbols = os.path.join(TARGET, "r-txt")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets, "-0", "tflite"]
    cmd += ["-J", gen, "--output-text-symbols", symbols, "-F", apk]
    subprocess.run(cmd, check=True)

    app_symbols = read_symbols(os.path.join(symbols, "R.txt"))
    for lib in libraries:
        r_txt = os.path.join(lib, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            package = aar_package(lib)
            if package != PACKAGE:
                library_r(package, read_symbols(r_txt), app_symbols, gen)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
