#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied and links the resources with aapt.

usage: aars.py <target dir> <framework-res.apk>

Each AAR of target/aar-files/all is unzipped into target/aar/<name>; its classes.jar (and libs/*.jar) go into
target/classes, or target/test-classes when the AAR is only a test dependency. The `<id name="x"/>` tags of the
AAR values are rewritten as `<item type="id" name="x"/>` (Debian's aapt refuses them). Then aapt makes R for the
manifest package and every AAR package but androidx.core (its R.java is in src/main/java), and writes
target/resources.ap_ for Robolectric.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
PACKAGE = re.compile(r'package="([^"]+)"')
OWN_R = {'androidx.core'}


def unpack_jar(data, out_dir):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry.startswith('META-INF/'):
                continue
            path = os.path.join(out_dir, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(entry))


def main(target, framework_res):
    base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    main_aars = set(os.listdir(os.path.join(target, 'aar-files', 'main')))
    all_dir = os.path.join(target, 'aar-files', 'all')
    res_dirs, packages = [], []
    for name in sorted(os.listdir(all_dir)):
        out = os.path.join(target, 'aar', name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(all_dir, name)) as aar:
            aar.extractall(out)
            classes = os.path.join(target, 'classes' if name in main_aars else 'test-classes')
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    unpack_jar(aar.read(entry), classes)
        if name not in main_aars:
            continue
        res = os.path.join(out, 'res')
        values = os.path.join(res, 'values')
        if os.path.isdir(values):
            for xml in os.listdir(values):
                path = os.path.join(values, xml)
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(ID_TAG.sub(r'<item type="id" name="\1"/>', text))
        if os.path.isdir(res):
            res_dirs.append(res)
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = PACKAGE.search(f.read()).group(1)
        if package not in OWN_R and package not in packages:
            packages.append(package)

    packages += ['com.bellalor.module_gdt', 'com.bellalor.modulebase']
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--extra-packages', ':'.join(packages),
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml')]
    own_res = os.path.join(base, 'src', 'main', 'res')
    for res in ([own_res] if os.path.isdir(own_res) else []) + res_dirs:
        cmd += ['-S', res]
    cmd += ['-I', framework_res, '-J', r_dir, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
