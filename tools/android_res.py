#!/usr/bin/env python3
"""Android part of the Maven build (run from the project root at generate-sources).

1. Unpacks each AAR that Maven copied to target/aars (target/test-aars) and puts its classes in
   target/classes (target/test-classes).
2. Rewrites the AARs' res folders, written for aapt2, into a form aapt v1 accepts.
3. Compiles src/main/res with the libraries' res as overlays into target/resources.ap_ and
   target/R.txt, linked against the framework resources of android-all 14 (aapt v1 can't read
   android-all 15's; framework ids are the same).
4. Fails when the committed R.java and R.txt disagree on a resource id.
5. Writes and compiles one R class per library package, valued from R.txt.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = "target"
AARS = os.path.join(T, "aar")


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if not n.endswith("/") and n != "META-INF/MANIFEST.MF":
                z.extract(n, dest)


def unpack(folder, classes):
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, folder, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(AARS, name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                unzip_jar(jar, classes)
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        libs.append((name, out, package))
    return libs


def rewrite_res(res, macros):
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', "", text, flags=re.S)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

        def styleable(m):
            seen = set()

            def attr(a):
                name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if name in seen:
                    return ""
                seen.add(name)
                return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)
            return re.sub(r"<attr [^>]*/>", attr, m.group(0))

        text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
        open(path, "w", encoding="utf-8").write(text)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def read_symbols(path):
    """R.txt lines: 'int type name value' and 'int[] styleable name { ... }'."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def check_committed_r(symbols):
    r_java = open("src/main/java/com/bravevo/app/R.java").read()
    bad = []
    for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", r_java, re.S):
        for name, value in re.findall(r"int (\w+) = (0x[0-9a-f]+);", block.group(2)):
            got = symbols.get((block.group(1), name))
            if got and int(got[1], 16) != int(value, 16):
                bad.append(f"{block.group(1)}.{name}: R.java {value}, aapt {got[1]}")
    for res in glob.glob("src/main/res/*/*.xml"):
        kind = os.path.basename(os.path.dirname(res)).split("-")[0]
        if kind in ("layout", "menu") and f" {os.path.basename(res)[:-4]} =" not in r_java:
            bad.append(f"{res} is not in R.java")
    if bad:
        sys.exit("R.java and R.txt disagree:\n" + "\n".join(bad))


def write_library_r(libs, symbols):
    src = os.path.join(T, "generated-sources", "library-r")
    shutil.rmtree(src, ignore_errors=True)
    files = []
    for package in sorted({p for _, _, p in libs}):
        types = {}
        for name, out, p in libs:
            r_txt = os.path.join(out, "R.txt")
            if p != package or not os.path.exists(r_txt):
                continue
            for (kind, field) in read_symbols(r_txt):
                if (kind, field) in symbols:
                    types.setdefault(kind, set()).add(field)
        if not types:
            continue
        body = [f"package {package};", "public final class R {"]
        for kind in sorted(types):
            body.append(f"  public static final class {kind} {{")
            for field in sorted(types[kind]):
                java_type, value = symbols[(kind, field)]
                body.append(f"    public static {java_type} {field} = {value};")
            body.append("  }")
        body.append("}")
        path = os.path.join(src, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path))
        open(path, "w").write("\n".join(body) + "\n")
        files.append(path)
    subprocess.run(["javac", "-nowarn", "-d", os.path.join(T, "classes")] + files, check=True)


def main():
    for folder in ("classes", "test-classes"):
        os.makedirs(os.path.join(T, folder), exist_ok=True)
    libs = unpack("aars", os.path.join(T, "classes"))
    unpack("test-aars", os.path.join(T, "test-classes"))

    macros = {}
    for _, out, _ in libs:
        for path in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding="utf-8").read(), re.S))
    for _, out, _ in libs:
        if os.path.isdir(os.path.join(out, "res")):
            rewrite_res(os.path.join(out, "res"), macros)

    framework = os.path.join(T, "framework-res.apk")
    with zipfile.ZipFile(os.path.join(T, "android-all-14.jar")) as src, zipfile.ZipFile(framework, "w") as dst:
        for name in ("resources.arsc", "AndroidManifest.xml"):
            dst.writestr(name, src.read(name))

    gen = os.path.join(T, "aapt-gen")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res"]
    for _, out, _ in libs:
        if os.path.isdir(os.path.join(out, "res")):
            cmd += ["-S", os.path.join(out, "res")]
    cmd += ["-I", framework, "-F", os.path.join(T, "resources.ap_"), "-J", gen, "--output-text-symbols", T]
    subprocess.run(cmd, check=True)

    symbols = read_symbols(os.path.join(T, "R.txt"))
    check_committed_r(symbols)
    write_library_r(libs, symbols)


if __name__ == "__main__":
    main()
