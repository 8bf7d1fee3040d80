#!/usr/bin/env python3
"""Compiles the whole source tree (src/main/java and stubs/; Kotlin, then Java) ignoring build-excludes.txt and prints each
file's errors and a count of errors and failing files by part (../shared/gaps/parts.tsv).

  python3 tools/whole_tree.py                 every file's errors, then the counts by part
  python3 tools/whole_tree.py --part P01      only the files of parts whose name starts with P01
  python3 tools/whole_tree.py --summary       only the counts
  python3 tools/whole_tree.py --fixpoint      leaves out failing files until the rest compiles and
                                              writes them under the "not compiling yet" heading of
                                              build-excludes.txt (the other headings stay)

It works in its own temporary folder, so it can run beside a Maven build. Kotlin files that don't
compile are left out of the Kotlin pass (and reported) so that Java sees the Kotlin classes that do.
"""
import argparse, glob, os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')
EXCLUDES = os.path.join(ROOT, 'build-excludes.txt')
AUTO_HEADING = '# --- not compiling yet (written by tools/whole_tree.py --fixpoint) ---'
M2 = os.path.expanduser('~/.m2/repository')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
JAVA_ERR = re.compile(r'^(/\S+?\.java):(\d+): error: (.*)$')
KT_ERR = re.compile(r'^(?:e: )?(?:file://)?(/\S+?\.kt):(\d+):(\d+):? (?:error: )?(.*)$')


def pom_value(tag):
    with open(os.path.join(ROOT, 'pom.xml')) as f:
        return re.search('<%s>(.*?)</%s>' % (tag, tag), f.read(), re.S).group(1).strip()


def project_classpath(tmp):
    out = os.path.join(tmp, 'cp.txt')
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
                    '-Dmdep.outputFile=' + out], cwd=ROOT, stdout=subprocess.DEVNULL, check=True)
    with open(out) as f:
        return f.read().strip()


def kotlin_compiler_classpath():
    version = pom_value('kotlin.version')
    jars = []
    for pattern in ['org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/*.jar' % version,
                    'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar' % (version, version),
                    'org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar' % version,
                    'org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/*.jar' % version,
                    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar',
                    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar',
                    'org/jetbrains/annotations/13.0/*.jar']:
        jars += [j for j in glob.glob(os.path.join(M2, pattern)) if not j.endswith('-sources.jar')]
    return ':'.join(jars)


def make_r(tmp):
    """Runs aapt as the build does and returns the folder of the generated R classes."""
    r_dir = os.path.join(tmp, 'r')
    os.makedirs(r_dir)
    assets = os.path.join(ROOT, 'src/main/assets')
    os.makedirs(assets, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--no-crunch', '--auto-add-overlay',
                    '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-S', os.path.join(ROOT, 'src/main/res'),
                    '-A', assets, '-I', FRAMEWORK_RES, '--custom-package', 'com.evmerel.account',
                    '--extra-packages', pom_value('r.extra.packages'), '-J', r_dir,
                    '-F', os.path.join(tmp, 'resources.ap_')], check=True)
    return r_dir


def sources(folder, ending):
    found = []
    for base, _, files in os.walk(folder):
        found += [os.path.join(base, f) for f in files if f.endswith(ending)]
    return sorted(found)


def rel(path):
    """A source's path relative to its root (src/main/java or stubs), as the exclusion list names it."""
    return os.path.relpath(path, STUBS if path.startswith(STUBS + os.sep) else SRC)


def link_tree(files, dest):
    """Hard-links the given files of src/main/java and stubs into dest, keeping their relative paths."""
    shutil.rmtree(dest, ignore_errors=True)
    for path in files:
        target = os.path.join(dest, rel(path))
        os.makedirs(os.path.dirname(target), exist_ok=True)
        os.link(path, target)


def kotlinc(kc_cp, cp, roots, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    result = subprocess.run(['java', '-Xmx3g', '-cp', kc_cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                             '-d', out, '-cp', cp, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
                             '-Xnullability-annotations=@android.annotation:warn',
                             ] + roots,
                            capture_output=True, text=True)
    return parse(result.stdout + result.stderr, KT_ERR), result.returncode


def javac(cp, files, out, tmp):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argfile = os.path.join(tmp, 'javac-files.txt')
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % p for p in files))
    result = subprocess.run(['javac', '-J-Xmx3g', '-d', out, '-cp', cp, '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                             '--release', '17', '-Xmaxerrs', '1000000', '@' + argfile], capture_output=True, text=True)
    return parse(result.stdout + result.stderr, JAVA_ERR), result.returncode


def parse(text, pattern):
    errors, last = {}, None
    for line in text.splitlines():
        m = pattern.match(line)
        if m:
            last = errors.setdefault(os.path.realpath(m.group(1)), [])
            last.append('%s: %s' % (m.group(2), m.group(m.lastindex)))
        elif last is not None and line.strip().startswith(('symbol:', 'location:')):
            # javac names the missing symbol and where it looked on the lines after the error
            last[-1] += ' [%s]' % line.strip()
    return errors


def compile_selected(selected, tmp, kc_cp, cp, r_dir):
    """Compiles the selected files; returns {original path: [errors]} for Kotlin and Java together."""
    tree = os.path.join(tmp, 'tree')
    link_tree(selected, tree)
    back = {os.path.realpath(os.path.join(tree, rel(p))): p for p in selected}
    roots = [tree, r_dir]
    kout = os.path.join(tmp, 'kotlin-classes')
    kt_errors, kt_rc = kotlinc(kc_cp, cp, roots, kout)
    failed_kt = dict(kt_errors)
    kt_files = [p for p in selected if p.endswith('.kt')]
    while kt_rc != 0 and kt_errors:
        # leave the failing Kotlin files out of the Kotlin pass so that Java sees the rest
        keep = [p for p in selected if not (p.endswith('.kt') and os.path.realpath(os.path.join(tree, rel(p))) in failed_kt)]
        link_tree(keep, tree)
        kt_errors, kt_rc = kotlinc(kc_cp, cp, roots, kout)
        failed_kt.update(kt_errors)
    if kt_rc != 0 and kt_files:
        print('kotlinc failed without file errors', file=sys.stderr)
    java_files = [os.path.join(tree, rel(p)) for p in selected if p.endswith('.java')]
    java_files = [p for p in java_files if os.path.exists(p)] + sources(r_dir, '.java')
    java_errors, _ = javac(cp + ':' + kout, java_files, os.path.join(tmp, 'java-classes'), tmp)
    errors = {}
    for path, lines in list(failed_kt.items()) + list(java_errors.items()):
        errors.setdefault(back.get(path, path), []).extend(lines)
    return errors


def load_parts():
    shared = os.path.join(ROOT, '..', 'shared', 'gaps')
    prefixes, files = [], {}
    if os.path.exists(os.path.join(shared, 'parts.tsv')):
        for line in open(os.path.join(shared, 'parts.tsv')).read().splitlines()[1:]:
            cols = line.split('\t')
            prefixes.append((cols[0].split(' (')[0], cols[1]))
        for line in open(os.path.join(shared, 'file-part.tsv')).read().splitlines()[1:]:
            cols = line.split('\t')
            files[cols[0]] = cols[1]
    prefixes.sort(key=lambda p: -len(p[0]))

    def part_of(path):
        if path.startswith(STUBS):
            return 'P12-deps-R-shims (stubs)'
        rel = os.path.relpath(path, SRC)
        for key in (rel, 'src/main/java/' + rel):
            if key in files:
                return files[key]
        for prefix, part in prefixes:
            if rel.startswith(prefix):
                return part
        return 'unassigned'
    return part_of


def read_excludes():
    manual, seen_auto = [], False
    if os.path.exists(EXCLUDES):
        for line in open(EXCLUDES).read().splitlines():
            if line.strip() == AUTO_HEADING:
                seen_auto = True
            elif not seen_auto:
                manual.append(line)
    return manual


def excluded_by(patterns):
    """Files of src/main/java matched by the exact-path lines and folder/** lines of the given patterns."""
    exact, folders = set(), []
    for p in patterns:
        p = p.strip().replace('$$', '$')
        if not p or p.startswith('#'):
            continue
        if p.endswith('/**'):
            folders.append(p[:-2])
        elif p == '**/*':
            folders.append('')
        else:
            exact.add(p)
    return lambda rel: rel in exact or any(rel.startswith(f) for f in folders)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--part', default='')
    ap.add_argument('--summary', action='store_true')
    ap.add_argument('--fixpoint', action='store_true')
    args = ap.parse_args()
    tmp = tempfile.mkdtemp(prefix='whole-tree-')
    try:
        cp, kc_cp, r_dir = project_classpath(tmp), kotlin_compiler_classpath(), make_r(tmp)
        everything = sources(SRC, '.java') + sources(SRC, '.kt') + sources(STUBS, '.java') + sources(STUBS, '.kt')
        part_of = load_parts()
        if args.fixpoint:
            manual = read_excludes()
            is_manual = excluded_by(manual)
            selected = [p for p in everything if not is_manual(rel(p))]
            left_out, everything_set = set(), set(everything)
            while True:
                errors = compile_selected(selected, tmp, kc_cp, cp, r_dir)
                failing = {p for p in errors if p in everything_set}
                print('pass: %d files selected, %d failing' % (len(selected), len(failing)), flush=True)
                if not failing:
                    break
                left_out |= failing
                selected = [p for p in selected if p not in failing]
            with open(EXCLUDES, 'w') as f:
                f.write('\n'.join(manual).rstrip('\n') + '\n\n' + AUTO_HEADING + '\n')
                # Ant expands properties in the list: a $ is written $$
                f.write(''.join(rel(p).replace('$', '$$') + '\n' for p in sorted(left_out)))
            print('in the build: %d files; left out as not compiling yet: %d; left out by hand: %d'
                  % (len(selected), len(left_out), len(everything) - len(selected) - len(left_out)))
            return 0
        errors = compile_selected(everything, tmp, kc_cp, cp, r_dir)
        by_part = {}
        for path in sorted(errors):
            part = part_of(path)
            count = by_part.setdefault(part, [0, 0])
            count[0] += len(errors[path])
            count[1] += 1
            if not args.summary and part.startswith(args.part):
                print('== %s (%s, %d errors)' % (os.path.relpath(path, ROOT), part, len(errors[path])))
                for line in errors[path]:
                    print('  ' + line)
        print('\n%-45s %8s %7s' % ('part', 'errors', 'files'))
        for part in sorted(by_part):
            print('%-45s %8d %7d' % (part, by_part[part][0], by_part[part][1]))
        print('%-45s %8d %7d' % ('total', sum(c[0] for c in by_part.values()), len(errors)))
        return 0
    finally:
        shutil.rmtree(tmp, ignore_errors=True)


if __name__ == '__main__':
    sys.exit(main())
