#!/usr/bin/env python3
"""What Android's build does before javac, for Maven (run by the pom at generate-sources).

1. Stages src/main/java into target/staged-src, less the files named in tools/excluded-sources.txt.
2. Unpacks the AARs that maven-dependency-plugin copied: classes into target/classes (test-only
   ones into target/test-classes), res into target/aar-res, rewritten where aapt v1 can't read them.
3. Packs the app's res with Debian's aapt into target/resources.ap_ and writes R for the app's
   packages and the libraries' packages; the three given R.java files keep their ids (public.xml).
4. Generates the data-binding classes and kotlinx synthetic accessors (tools/gen_binding.py).
5. Writes Robolectric's test_config.properties.
Usage: prepare.py <android-all.jar>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.zaldanor.android.talralia'
GIVEN_R = ['com.zaldanor.android.resolution', 'com.zaldanor.android.ripple',
           'com.zaldanor.android.international.firebase']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def run(*cmd, **kw):
    subprocess.run(cmd, check=True, **kw)


def stage_sources():
    src = os.path.join(ROOT, 'src/main/java')
    out = os.path.join(T, 'staged-src')
    excluded = set()
    with open(os.path.join(ROOT, 'tools/excluded-sources.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                excluded.add(line)
    shutil.rmtree(out, ignore_errors=True)
    kept = []
    for dirpath, _, names in os.walk(src):
        for n in names:
            rel = os.path.relpath(os.path.join(dirpath, n), src)
            if rel in excluded or any(rel.startswith(e.rstrip('/') + '/') for e in excluded if e.endswith('/')):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))
            kept.append(os.path.join(out, rel))
    return kept


def unpack_aars(kind, classes_dir, skip=()):
    """Unzips each AAR once; returns [(name, res dir or None, package, has R.txt entries)]."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aar', kind, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        if name in skip:
            continue
        dest = os.path.join(T, 'aar-unpacked', name)
        if not os.path.exists(os.path.join(dest, '.done')):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for m in z.namelist():
                            if (m.endswith('.class') and not m.startswith('META-INF/')) or m.endswith('.kotlin_module'):
                                z.extract(m, classes_dir)
            if os.path.isdir(os.path.join(dest, 'res')):
                fix_library_res(os.path.join(dest, 'res'))
            open(os.path.join(dest, '.done'), 'w').close()
        manifest = open(os.path.join(dest, 'AndroidManifest.xml')).read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(dest, 'R.txt')
        has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        res = os.path.join(dest, 'res')
        libs.append((name, res if os.path.isdir(res) and os.listdir(res) else None, package, has_r))
    return libs


def fix_library_res(res):
    """Syntax that aapt2 takes and aapt v1 does not; nothing is dropped."""
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = text
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        else:
            new = new.replace('"@id/', '"@+id/')
        for name, value in macros.items():
            new = new.replace('@macro/' + name, value)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def framework_extension(android_all):
    """A resource APK with package "android" that names the attrs and colours newer than API 29
    that libraries use, with the ids android-all gives them."""
    out = os.path.join(T, 'framework-ext.apk')
    if os.path.exists(out):
        return out
    wanted = {'attr': ['lStar'], 'color': []}
    for tone in ['0', '10', '50', '100', '200', '300', '400', '500', '600', '700', '800', '900', '1000']:
        for kind in ['accent1', 'accent2', 'accent3', 'neutral1', 'neutral2']:
            wanted['color'].append('system_%s_%s' % (kind, tone))
    ids = {}
    for kind in wanted:
        text = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$' + kind],
                              check=True, capture_output=True, text=True).stdout
        for m in re.finditer(r'public static final int (\w+) = (-?\d+);', text):
            ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff
    d = os.path.join(T, 'framework-ext')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res/values'))
    with open(os.path.join(d, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    public, values = [], []
    for kind, names in wanted.items():
        for n in names:
            if (kind, n) not in ids:
                continue
            public.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, n, ids[(kind, n)]))
            values.append('<attr name="%s" format="float"/>' % n if kind == 'attr'
                          else '<color name="%s">#ff000000</color>' % n)
    with open(os.path.join(d, 'res/values/values.xml'), 'w') as f:
        f.write('<resources>\n%s\n%s\n</resources>\n' % ('\n'.join(values), '\n'.join(public)))
    run('aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'), '-S', os.path.join(d, 'res'),
        '-I', FRAMEWORK, '-F', out, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return out


def given_r_public_xml(res_dir):
    """public.xml that keeps the ids of the first commit's R.java files."""
    src = os.path.join(ROOT, 'src/main/java')
    defined = set()
    for path in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        defined.update(re.findall(r'<(\w+) name="(\w+)"', text))
        defined.update((t, n) for n, t in re.findall(r'<item name="(\w+)" type="(\w+)"', text))
    for path in glob.glob(os.path.join(res_dir, '*', '*')):
        folder = os.path.basename(os.path.dirname(path))
        if not folder.startswith('values'):
            defined.add((folder.split('-')[0], os.path.basename(path).split('.')[0]))
    entries = []
    for pkg in GIVEN_R:
        text = open(os.path.join(src, pkg.replace('.', '/'), 'R.java')).read()
        for cls in re.finditer(r'static final class (\w+)\s*\{(.*?)\n    \}', text, re.S):
            for m in re.finditer(r'int (\w+) = (\d+);', cls.group(2)):
                if (cls.group(1), m.group(1)) in defined:
                    entries.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls.group(1), m.group(1), int(m.group(2))))
    os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
    with open(os.path.join(res_dir, 'values', 'public_given_r.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(entries))


def stage_app_res():
    """aapt v1 has no res/navigation: navigation graphs become xml resources."""
    src = os.path.join(ROOT, 'src/main/res')
    out = os.path.join(T, 'app-res')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    navigation = []
    if os.path.isdir(src):
        for folder in os.listdir(src):
            target = folder.replace('navigation', 'xml', 1) if folder.startswith('navigation') else folder
            for n in os.listdir(os.path.join(src, folder)):
                os.makedirs(os.path.join(out, target), exist_ok=True)
                text_path = os.path.join(src, folder, n)
                if n.endswith('.xml'):
                    text = open(text_path, encoding='utf-8').read().replace('@navigation/', '@xml/')
                    open(os.path.join(out, target, n), 'w', encoding='utf-8').write(text)
                else:
                    shutil.copy2(text_path, os.path.join(out, target, n))
                if folder.startswith('navigation'):
                    navigation.append(n[:-4])
    given_r_public_xml(out)
    return out, navigation


def r_packages(sources):
    """The project's packages whose code uses R, by import or in its own package."""
    pkgs = set()
    for path in sources:
        if not path.endswith(('.kt', '.java')):
            continue
        text = open(path, encoding='utf-8').read()
        pkgs.update(re.findall(r'^import ([\w.]+)\.R;?$', text, re.M))
        pkgs.update(re.findall(r'^import ([\w.]+)\.R\.\w+', text, re.M))
        # Written out in full, as com.x.R.string.name (a project package: it starts with com.).
        pkgs.update(re.findall(r'(?<![\w.])(com\.[\w.]+)\.R\.[a-z]+\.\w', text))
        own = re.search(r'^package ([\w.]+)', text, re.M)
        if own and re.search(r'(?<![\w.])R\.(id|layout|string|drawable|color|dimen|styleable|style|menu|navigation|xml|array|anim|raw|font|attr|mipmap|integer|bool|plurals)\b', text) \
                and not re.search(r'^import [\w.]+\.R;?$', text, re.M):
            pkgs.add(own.group(1))
    return pkgs - set(GIVEN_R)


def add_navigation_class(r_dir, packages, navigation):
    if not navigation:
        return
    for pkg in packages:
        path = os.path.join(r_dir, pkg.replace('.', '/'), 'R.java')
        text = open(path).read()
        fields = ''.join('        public static final int %s = R.xml.%s;\n' % (n, n) for n in navigation)
        text = text.rstrip()[:-1] + '    public static final class navigation {\n%s    }\n}\n' % fields
        open(path, 'w').write(text)


def main():
    android_all = sys.argv[1]
    classes = os.path.join(T, 'classes')
    test_classes = os.path.join(T, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    sources = stage_sources()
    main_libs = unpack_aars('main', classes)
    unpack_aars('test', test_classes, skip={name for name, _, _, _ in main_libs})

    app_res, navigation = stage_app_res()
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    r_dir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    app_pkgs = r_packages(sources) | {APP_PACKAGE}
    extra = sorted((app_pkgs - {APP_PACKAGE}) | {p for _, _, p, has_r in main_libs if has_r})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-I', FRAMEWORK, '-I', framework_extension(android_all), '-S', app_res]
    for _, res, _, _ in main_libs:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['-J', r_dir, '--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(extra),
            '-F', os.path.join(T, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if 'beyond type entryCount' not in l]
    if errors:
        print('\n'.join(errors), file=sys.stderr)
    if result.returncode:
        sys.exit('aapt failed')
    add_navigation_class(r_dir, app_pkgs, navigation)

    run(sys.executable, os.path.join(ROOT, 'tools/gen_binding.py'), app_res, os.path.join(T, 'staged-src'),
        os.path.join(T, 'generated-sources', 'binding'))

    cfg = os.path.join(test_classes, 'com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, os.path.join(T, 'resources.ap_'), APP_PACKAGE))


if __name__ == '__main__':
    main()
