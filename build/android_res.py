#!/usr/bin/env python3
"""Android packaging step of the Maven build (no Android SDK here): unpacks the AAR dependencies
that Maven copied, puts their classes on the class paths, merges their manifests into the app's,
and runs Debian's aapt to make R (for the app and each library) and the resource package that
Robolectric loads. Usage: android_res.py <project dir> <build dir>"""
import glob
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

APP_PACKAGE = "com.bribeza.famulus.activities"
EXTRA_PACKAGES = ["com.bribeza.famulus"]
SOURCE_R = {"androidx.cardview"}  # its R is part of the source tree
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
A = "{http://schemas.android.com/apk/res/android}"

project, build = sys.argv[1], sys.argv[2]
work = os.path.join(build, "aar")
shutil.rmtree(work, ignore_errors=True)


def unpack_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not name.startswith("META-INF/") and not name.endswith("/"):
                z.extract(name, into)


def unpack(scope, classes, skip=()):
    libs = []
    for aar in sorted(glob.glob(os.path.join(build, "aars", scope, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        if name in skip:
            continue
        d = os.path.join(work, scope, name)
        zipfile.ZipFile(aar).extractall(d)
        for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
            if os.path.exists(jar):
                unpack_jar(jar, classes)
        libs.append(d)
    return libs


main_libs = unpack("main", os.path.join(build, "classes"))
unpack("test", os.path.join(build, "test-classes"), {os.path.basename(d) for d in main_libs})


def fix_res(src, dst):
    """aapt v1 reads no aapt2-only forms: rewrite them on a copy."""
    for root, _, files in os.walk(src):
        for f in files:
            path = os.path.join(root, f)
            out = os.path.join(dst, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(root).startswith("values"):
                text = re.sub(r"<id name=", '<item type="id" name=', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
                text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r"\1", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", "http://schemas.android.com/tools")
manifest = ET.parse(os.path.join(project, "src/main/AndroidManifest.xml"))
app = manifest.getroot().find("application")
res_dirs, packages = [], list(EXTRA_PACKAGES)
for d in main_libs:
    lib = ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot()
    package = lib.get("package")
    if os.path.isdir(os.path.join(d, "res")):
        fix_res(os.path.join(d, "res"), os.path.join(d, "res-aapt"))
        res_dirs.append(os.path.join(d, "res-aapt"))
    r_txt = os.path.join(d, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) and package not in SOURCE_R | {APP_PACKAGE}:
        packages.append(package)
    for perm in lib.findall("uses-permission"):
        names = [p.get(A + "name") for p in manifest.getroot().findall("uses-permission")]
        if perm.get(A + "name") not in names:
            manifest.getroot().insert(0, perm)
    lib_app = lib.find("application")
    for part in (lib_app if lib_app is not None else []):
        for el in part.iter():
            for key, value in el.attrib.items():
                value = value.replace("${applicationId}", APP_PACKAGE)
                if key == A + "name" and value.startswith(".") and el is part:
                    value = package + value
                el.set(key, value)
        app.append(part)
merged = os.path.join(build, "AndroidManifest.xml")
manifest.write(merged, encoding="utf-8", xml_declaration=True)

gen = os.path.join(build, "generated-sources", "r")
assets = os.path.join(project, "src/main/assets")
os.makedirs(gen, exist_ok=True)
os.makedirs(assets if os.path.isdir(assets) else os.path.join(build, "assets"), exist_ok=True)
assets = assets if os.path.isdir(assets) else os.path.join(build, "assets")
apk = os.path.join(build, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged, "-I", FRAMEWORK, "-J", gen,
       "-A", assets, "-F", apk, "--extra-packages", ":".join(packages)]
for res in [os.path.join(project, "src/main/res"), os.path.join(project, "stubs/res")] + res_dirs:
    if os.path.isdir(res):
        cmd += ["-S", res]
subprocess.run(cmd, check=True)

config = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=%s\n" % (os.path.abspath(merged), os.path.abspath(apk),
                                            os.path.abspath(assets), APP_PACKAGE))
