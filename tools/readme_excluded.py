#!/usr/bin/env python3
"""Rewrites the README's list of left-out files from tools/excluded-sources.txt."""
import os

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MARK = '## First-commit files left out of the build'
lines, in_groups = [], False
for line in open(os.path.join(ROOT, 'tools/excluded-sources.txt')):
    line = line.strip()
    if not line:
        in_groups = True
    elif line.startswith('# '):
        if in_groups:
            lines.append('\n**%s**\n' % line[2:])
    else:
        lines.append('- `%s`' % line)
readme = open(os.path.join(ROOT, 'README.md')).read()
intro = 'Each group says why; the same list is `tools/excluded-sources.txt`.\n'
open(os.path.join(ROOT, 'README.md'), 'w').write(readme.split(MARK)[0] + MARK + '\n\n' + intro + '\n'.join(lines) + '\n')
