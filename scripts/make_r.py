#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): the Android part of the build that Maven lacks.

1. Unpacks each AAR (target/aar-files) and unzips its classes.jar and libs/*.jar into target/classes, so that javac,
   kotlinc and the tests see the libraries' classes.
2. Copies each AAR's res into target/res-libs with the few changes Debian's aapt (version 1)
   needs to read res written for aapt2.
3. Runs aapt: R.java for the app and each library package into target/generated-sources/r, and
   the resource pack target/resources.ap_ that Robolectric reads.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: make_r.py <project dir> <build dir>
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2])
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
res_libs = os.path.join(target, 'res-libs')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

os.makedirs(classes, exist_ok=True)
stamp = os.path.join(target, 'aars.stamp')
if not os.path.exists(stamp):
    shutil.rmtree(aars, ignore_errors=True)
    for f in sorted(os.listdir(os.path.join(target, 'aar-files'))):
        with zipfile.ZipFile(os.path.join(target, 'aar-files', f)) as z:
            z.extractall(os.path.join(aars, f[:-4]))
libs = sorted(d for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d))) if os.path.isdir(aars) else []

# 1. classes
if not os.path.exists(stamp):
    for d in libs:
        jars = [os.path.join(aars, d, 'classes.jar')]
        libdir = os.path.join(aars, d, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.startswith('META-INF/') and not n.startswith('META-INF/services/'):
                            continue
                        if n.endswith('/'):
                            continue
                        z.extract(n, classes)
    open(stamp, 'w').close()

# 2. library res, changed for aapt 1
NEWER = re.compile(r'-v(\d+)(-|$)')


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr )format="[^"]*" (name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return text


packages = []
res_dirs = []
shutil.rmtree(res_libs, ignore_errors=True)
for d in libs:
    manifest = os.path.join(aars, d, 'AndroidManifest.xml')
    if os.path.isfile(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        rtxt = os.path.join(aars, d, 'R.txt')
        if m and os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0 and m.group(1) not in packages:
            packages.append(m.group(1))
    src = os.path.join(aars, d, 'res')
    if not os.path.isdir(src):
        continue
    dst = os.path.join(res_libs, d)
    seen_anydpi = set()
    for folder in sorted(os.listdir(src)):
        q = NEWER.search(folder)
        if q and int(q.group(1)) >= 30:
            continue
        for f in sorted(os.listdir(os.path.join(src, folder))):
            if folder.startswith('drawable-anydpi'):
                if f in seen_anydpi:
                    continue
                seen_anydpi.add(f)
            s = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            t = os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            if folder.startswith('values'):
                text = fix_values(text)
            if folder.startswith('color') or folder.startswith('values'):
                text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            open(t, 'w', encoding='utf-8').write(text)
    if os.path.isdir(dst):
        res_dirs.append(dst)

# 3. aapt
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '-J', gen,
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(base, 'src/main/res')]
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['--auto-add-overlay', '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_')]
extra = [p for p in packages if p != 'com.dalletia.easydown']
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

core_r = os.path.join(gen, 'androidx/core/R.java')
if os.path.isfile(core_r):
    text = open(core_r, encoding='utf-8').read()
    if 'ColorStateListItem_android_lStar' not in text:
        text = re.sub(r'(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\w+);)',
                      r'\1\n        public static final int ColorStateListItem_android_lStar=\2;', text)
        open(core_r, 'w', encoding='utf-8').write(text)

# 4. Robolectric's view of the app
cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_merged_assets=%s\n' % (assets if os.path.isdir(assets) else os.path.join(target, 'assets')))
    f.write('android_custom_package=com.dalletia.easydown\n')
