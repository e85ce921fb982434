#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and
   target/aar-all (main + test): their classes go to target/classes (main) or
   target/test-aar-classes (test only), their res/ to aapt.
2. Runs Debian's aapt over src/main/res (+ the AARs' res): R.java for com.dorvonor.app,
   the resource APK Robolectric loads, and R.txt; then writes the R classes of the other
   packages whose classes use their own R (each AAR's package, com.dorvonor.player,
   com.dorvonor.playerIvi) with the app's final ids.
3. Copies the sources that are in the build (src/main/java less out-of-build.txt,
   plus stubs/android) to target/included-src.
4. Writes Robolectric's com/android/tools/test_config.properties.
5. The older version (com/veldaza/olltvbox), when src/olltvbox holds its manifest: aapt over
   src/olltvbox/res (+ the AARs' res) and src/olltvbox/assets makes its own resource APK,
   com.veldaza.olltvbox.R and tv.oll.androidtv.box.R, and in target/olltvbox-classes the AARs'
   R classes with its ids and its own test_config.properties (surefire's olltvbox execution puts
   that folder ahead of target/classes). Also makes kotlin-android-extensions loadable.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK_RES = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dorvonor.app"
OWN_R_PACKAGES = ["com.dorvonor.player", "com.dorvonor.playerIvi"]
OLLTVBOX = os.path.join(ROOT, "src", "olltvbox")
OLLTVBOX_PACKAGE = "tv.oll.androidtv.box"
OLLTVBOX_R_PACKAGES = ["com.veldaza.olltvbox", OLLTVBOX_PACKAGE]


def t(*parts):
    return os.path.join(TARGET, *parts)


def unpack_aars():
    main = set(os.listdir(t("aar"))) if os.path.isdir(t("aar")) else set()
    every = set(os.listdir(t("aar-all"))) if os.path.isdir(t("aar-all")) else set()
    unpacked = []
    stamp = t("aar-unpacked", ".stamp")
    key = "\n".join(sorted(every) + [str(os.path.getmtime(os.path.abspath(__file__)))])
    fresh = not os.path.exists(stamp) or open(stamp).read() != key
    for name in sorted(every):
        src = t("aar-all", name)
        out = t("aar-unpacked", name[:-4])
        if fresh:
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(out)
            fix_aapt2_forms(os.path.join(out, "res"))
            classes_dir = t("classes") if name in main else t("test-aar-classes")
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith((".class", ".kotlin_module")):
                                z.extract(member, classes_dir)
        if name in main:
            unpacked.append(out)
    if fresh:
        relocate_support_recyclerview()
        with open(stamp, "w") as f:
            f.write(key)
    return unpacked


def fix_aapt2_forms(res):
    """aapt1 rejects three aapt2-era forms that some AARs use: forward @id references in layouts,
    <id name=.../> and a format on a framework attr inside declare-styleable."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if d.startswith("layout"):
            for fn in os.listdir(os.path.join(res, d)):
                path = os.path.join(res, d, fn)
                text = open(path, encoding="utf-8").read()
                if '"@id/' in text:  # forward references to ids that aapt2 allows
                    open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
        if not d.startswith("values"):
            continue
        for fn in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, fn)
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
            fixed = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', fixed)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)


def relocate_support_recyclerview():
    """The sticky-headers library is built against android.support.v7's RecyclerView and v4's
    LongSparseArray: point its class references at androidx.recyclerview.widget and
    androidx.collection (a constant-pool rewrite)."""
    base = t("classes", "com", "timehop")
    if not os.path.isdir(base):
        return
    for dirpath, _, files in os.walk(base):
        for fn in files:
            if fn.endswith(".class"):
                path = os.path.join(dirpath, fn)
                data = open(path, "rb").read()
                new = rewrite_constant_pool(data, b"android/support/v7/widget/", b"androidx/recyclerview/widget/")
                new = rewrite_constant_pool(new, b"android/support/v4/util/", b"androidx/collection/")
                if new != data:
                    open(path, "wb").write(new)


def rewrite_constant_pool(data, old, new):
    count = int.from_bytes(data[8:10], "big")
    out, i, index = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length].replace(old, new)
            out.append(bytes([1]) + len(text).to_bytes(2, "big") + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


def aar_package(aar_dir):
    manifest = os.path.join(aar_dir, "AndroidManifest.xml")
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def run_aapt(aars):
    gen = t("generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(t("r-txt"), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK_RES,
           "-S", os.path.join(ROOT, "src/main/res")]
    for aar in aars:
        if os.path.isdir(os.path.join(aar, "res")):
            cmd += ["-S", os.path.join(aar, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", t("r-txt"), "-F", t("resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    symbols = read_r_txt(os.path.join(t("r-txt"), "R.txt"))
    for package in OWN_R_PACKAGES:
        write_r(gen, package, symbols, None)
    for aar in aars:
        package = aar_package(aar)
        r_txt = os.path.join(aar, "R.txt")
        if package and package != APP_PACKAGE and os.path.exists(r_txt) and os.path.getsize(r_txt):
            wanted = {(kind, name) for kind, name, _, _ in read_r_txt(r_txt)}
            write_r(gen, package, symbols, wanted)


def read_r_txt(path):
    rows = []
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            rows.append((parts[1], parts[2], parts[0], parts[3].strip()))
    return rows


def write_r(gen, package, symbols, wanted):
    path = os.path.join(gen, *package.split("."), "R.java")
    if os.path.exists(path):
        return
    kinds = {}
    for kind, name, jtype, value in symbols:
        if wanted is None or (kind, name) in wanted or (kind == "styleable" and any(
                k == "styleable" and name.startswith(n + "_") for k, n in wanted)):
            kinds.setdefault(kind, []).append((jtype, name, value))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("/* Written by scripts/prepare.py from aapt's R.txt. */\npackage %s;\n\npublic final class R {\n" % package)
        for kind, rows in sorted(kinds.items()):
            f.write("  public static final class %s {\n" % kind)
            for jtype, name, value in rows:
                f.write("    public static %s%s %s = %s;\n" % ("final " if wanted is None else "", jtype, name, value.replace("{", "new int[]{") if jtype == "int[]" else value))
            f.write("  }\n")
        f.write("}\n")


def copy_sources():
    out = t("included-src")
    shutil.rmtree(out, ignore_errors=True)
    excluded, included = [], []
    for line in open(os.path.join(ROOT, "out-of-build.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip().rstrip("/")
        if line.startswith("!"):
            included.append(line[1:].strip())
        elif line:
            excluded.append(line)
    for base in [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs/android")]:
        for dirpath, _, files in os.walk(base):
            for fn in files:
                if not fn.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(dirpath, fn), base)
                if within(rel, excluded) and not within(rel, included):
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(dirpath, fn), dest)


def within(rel, paths):
    return any(rel == p or rel.startswith(p + "/") for p in paths)


def write_robolectric_config():
    d = t("robolectric-config", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % t("resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def run_olltvbox_aapt(aars):
    """The older version's own resource table: its APK, its two R classes (final ids, compiled with
    the sources) and the AARs' R classes with its ids, compiled here into target/olltvbox-classes."""
    manifest = os.path.join(OLLTVBOX, "AndroidManifest.xml")
    out = t("olltvbox-classes")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    if not os.path.exists(manifest):
        return
    java = t("olltvbox-r", "java")
    shutil.rmtree(t("olltvbox-r"), ignore_errors=True)
    os.makedirs(java)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK_RES,
           "-S", os.path.join(OLLTVBOX, "res")]
    cmd += [x for aar in aars if os.path.isdir(os.path.join(aar, "res")) for x in ("-S", os.path.join(aar, "res"))]
    if os.path.isdir(os.path.join(OLLTVBOX, "assets")):
        cmd += ["-A", os.path.join(OLLTVBOX, "assets")]
    cmd += ["-J", t("olltvbox-r"), "--output-text-symbols", t("olltvbox-r"), "-F", t("olltvbox-resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed (older version)")
    symbols = read_r_txt(t("olltvbox-r", "R.txt"))
    for package in OLLTVBOX_R_PACKAGES:
        write_r(t("generated-sources", "r"), package, symbols, None)
    sources = []
    for aar in aars:
        package = aar_package(aar)
        r_txt = os.path.join(aar, "R.txt")
        if package and os.path.exists(r_txt) and os.path.getsize(r_txt):
            write_r(java, package, symbols, {(kind, name) for kind, name, _, _ in read_r_txt(r_txt)})
            sources.append(os.path.join(java, *package.split("."), "R.java"))
    javac = os.path.join(os.environ["JAVA_HOME"], "bin", "javac") if os.environ.get("JAVA_HOME") else "javac"
    subprocess.run([javac, "-nowarn", "-d", out] + sorted(set(sources)), check=True)
    d = os.path.join(out, "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % t("olltvbox-resources.ap_"))
        f.write("android_custom_package=%s\n" % OLLTVBOX_PACKAGE)


def unshade_android_extensions():
    """kotlin-android-extensions is built for the shaded compiler (kotlin-compiler-embeddable);
    kotlin-maven-plugin runs the unshaded one: point its IntelliJ references back at com.intellij."""
    src = t("kotlin-plugins", "kotlin-android-extensions-1.5.32.jar")
    dest = t("kotlin-plugins", "android-extensions-unshaded.jar")
    if not os.path.exists(src) or (os.path.exists(dest) and os.path.getmtime(dest) >= os.path.getmtime(src)):
        return
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dest, "w", zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item)
            if item.filename.endswith(".class"):
                data = rewrite_constant_pool(data, b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/")
                data = rewrite_constant_pool(data, b"org.jetbrains.kotlin.com.intellij.", b"com.intellij.")
            zout.writestr(item, data)


if __name__ == "__main__":
    os.makedirs(t("classes"), exist_ok=True)
    os.makedirs(t("test-aar-classes"), exist_ok=True)
    aars = unpack_aars()
    run_aapt(aars)
    run_olltvbox_aapt(aars)
    copy_sources()
    write_robolectric_config()
    unshade_android_extensions()
